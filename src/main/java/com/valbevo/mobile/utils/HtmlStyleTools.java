/*
 * Rewrites img and p tags in HTML strings so images fit a given width, and downloads a page on a
 * background thread. Both img rewriters walk the string tag by tag, swap the old tag text for a
 * restyled one, then search again after that tag. fetchHtml restyles the downloaded images, keeps
 * the page in a static field and posts it to a Handler as message what 0.
 */
package com.valbevo.mobile.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shared by every thread that calls fetchHtml.
 */
public class HtmlStyleTools {
    /**
     * Written by the download thread in fetchHtml and read when fetchHtml returns.
     */
    private static String html;

    /**
     * 方法功能:按屏幕宽度设置html中图片的样式
     * @param webString
     * @return
     */
    public static String setHtmlImgWidthHeight(String webString , Activity act){
	int imgStart,imgEnd,styleStart,styleEnd,width;
	String oldimgStr = "",newimgStr = "",styleStr = "";
	imgStart = imgEnd = styleStart = styleEnd = 0;
	// The screen width in pixels is converted with CommonTools.px2dip, and that number becomes the
	// px value in each style.
	width = act.getWindowManager().getDefaultDisplay().getWidth();		
	width = CommonTools.px2dip(act, width);
	// Text without any img tag comes back unchanged.
	if(webString.indexOf("<img") == -1){
	    return webString;
	}else{
	    // The words height and width are removed inside each img tag only.
	    // Each <img ends at its first ">", whether or not it is self-closing.
	    // imgEnd carries the search start into the next pass.
	    do {			
		imgStart = webString.indexOf("<img", imgEnd);
		imgEnd = webString.indexOf(">", imgStart);
		oldimgStr = webString.substring(imgStart, imgEnd + 1);
		newimgStr = oldimgStr.replace("height", "").replace("width", "");
		if(newimgStr.contains("style")){
		    styleStart = newimgStr.indexOf("style=");
		    // Uses the quote that closes the style value, so the replaced span is only the
		    // style attribute.
		    styleEnd = newimgStr.indexOf(newimgStr.charAt(styleStart + 6), styleStart + 7);
		    styleStr = newimgStr.substring(styleStart, styleEnd +1);
		    newimgStr = newimgStr.replace(styleStr , "style=" + "\""+ "height:auto;width:"+ width +"px" +"\"");
		}else{
		    // Drops the trailing "/>" or ">", then adds a space and a self-closed style, so <img
		    // src="a"> becomes <img src="a" style="height:auto; width:360px"/> when width is 360.
		    newimgStr = newimgStr.substring(0, newimgStr.length() - (newimgStr.endsWith("/>") ? 2 : 1)) + " ";
		    newimgStr = newimgStr + "style=" + "\"" + "height:auto; width:"+ width +"px" + "\"/>";
		}		
		// String.replace swaps every identical copy of this tag in the document, not only this
		// one.
		webString = webString.replace(oldimgStr , newimgStr);
		// imgEnd now points at the last character of the new tag, so the next indexOf starts past
		// it.
		imgEnd = imgStart + newimgStr.length() - 1;
	    }while(webString.substring(imgEnd + 1).contains("<img"));
	}
	return webString;
    }

    /**
     * 方法功能:根据xy轴的设置替换相应的html
     * @param webString
     * @return
     */
    public static String setHtmlImgWidthHeight(String webString , String x , String y){
	int imgStart,imgEnd,styleStart,styleEnd;
	String oldimgStr = "",newimgStr = "",styleStr = "";
	imgStart = imgEnd = styleStart = styleEnd = 0;
	if(webString.indexOf("<img") == -1){
	    return webString;
	}
	do {
	    imgStart = webString.indexOf("<img", imgEnd);
	    // Here a tag ends at the first ">".
	    imgEnd = webString.indexOf(">", imgStart);
	    oldimgStr = webString.substring(imgStart, imgEnd + 1);
	    if(oldimgStr.contains("style")){
		styleStart = oldimgStr.indexOf("style=");
		// Here the style span runs to the last double quote in the tag, so any attributes after
		// style are replaced too, as in <img style="a" src="b">.
		styleEnd = oldimgStr.lastIndexOf("\"");
		styleStr = oldimgStr.substring(styleStart, styleEnd +1);
		newimgStr = oldimgStr.replace(styleStr , "style=" + "\""+ "height:" + y +"; width:"+ x +"\"");
		webString = webString.replace(oldimgStr, newimgStr);
		// Logs the whole document at error level after each styled tag.
		Log.e("html", webString);
	    }else{
		// Turns the closing ">" into a space so that the style attribute and a new ">" can be
		// appended.
		newimgStr = oldimgStr.replace(">", " ");
		newimgStr = newimgStr + "style=" + "\"" + "height:" + y +"; width:"+ x + "\">";
		webString = webString.replace(oldimgStr, newimgStr);
	    }		
	}while(webString.substring(imgEnd + 1).contains("<img"));
	return webString;
    }
    
    /**  
    * 方法功能:给文本添加行间距
    * @param webString
    * @return
    */  
    public static String setHtmlPStyle(String webString){
    	// Inserts the single-quoted style right after every "<p" and does not merge it with an
    	// existing style attribute.
    	return webString.replace("<p", "<p style=\'line-height:20px;text-indent: 2em\'");
    }

    /**
     * 方法功能:根据详情内容的URL解析
     * @param urlpath
     * @param handler
     * @return
     * @throws Exception
     */
    public static String fetchHtml(final String urlpath, final Handler handler) throws Exception{
	// The fetch runs on a new Thread, and the method does not wait for it.
	new Thread(){
	    public void run(){
		HttpURLConnection conn = null;
		try {
		    URL url = new URL(urlpath);
		    conn = (HttpURLConnection) url.openConnection();
		    // Only a six-second connect timeout is set.
		    conn.setConnectTimeout(6 * 1000);
		    conn.setRequestMethod("GET");
		    // Only status 200 leads to a message; other codes and exceptions send nothing to the
		    // handler.
		    if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			byte[] data = readStream(inputStream);			
			// Decodes the bytes with the platform default charset.
			String page = new String(data);
			// Each image in the page gets height 100px and width auto.
			page = setHtmlImgWidthHeight(page, "auto", "100px");
			html = page;
			Message msg = Message.obtain();
			msg.obj = page;
			msg.what = 0;
			handler.sendMessage(msg);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    if (conn != null) {
			conn.disconnect();
		    }
		}
	    }
	}.start();
	// Returns html as it stands when the thread starts, which is null or an earlier page; the page
	// from this call arrives through the handler.
	return html;
    }

    /**
     * 方法功能:读取输入流的全部内容
     * @param inputStream
     * @return
     * @throws Exception
     */
    public static byte[] readStream(InputStream inputStream) throws Exception{
	// Copies the stream in 1024-byte chunks until read returns -1, then closes the input stream.
	byte[] buffer = new byte[1024];
	int len = -1;
	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	while((len = inputStream.read(buffer)) != -1){
	    byteArrayOutputStream.write(buffer, 0, len);
	}
	inputStream.close();
	byteArrayOutputStream.close();
	return byteArrayOutputStream.toByteArray();
    }



}
