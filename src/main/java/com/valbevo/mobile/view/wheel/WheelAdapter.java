package com.valbevo.mobile.view.wheel;

/**
 * 滚轮列表适配器接口
 * @Description 滚轮列表适配器接口
 * 
 */
public interface WheelAdapter {
    /**
     * 得到适配器数目
     * @return the adapter items count
     */
    public int getItemsCount();
 
    /**
     * 获取TextView中的项值
     * @param index the item index
     * @return the item Text String
     */
    public String getItem(int index);
 
    /** 
     * 获取最大的行项目的文本长度,例如new 
     * 数组{ '1','2','3','4','5','6','7 '}
     * 返回1。最大的长度是3和适配器的内容元素字符串(- 
     * 最长的项目长度),和布局(项目+填充)。否则的竖排 
     * 填补。
     */  
    public int getMaximumLength();
}
