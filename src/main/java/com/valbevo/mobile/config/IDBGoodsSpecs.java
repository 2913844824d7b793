/*
 * Turns server response objects into flat lists of beans for the goods, settlement and after-sale
 * screens. Every method is static and keeps no state: it serialises its input with Gson, reads the
 * result back with org.json by walking object keys or with Gson into typed entity classes, and
 * copies fields into new beans. The two spec methods catch JSONException and return whatever was
 * built before the failure, so callers get a list, possibly empty, rather than an exception. The
 * settlement and service-order methods do no catching.
 */
package com.valbevo.mobile.config;

import com.google.gson.Gson;
import com.valbevo.mobile.bean.IDBApplyServiceOrder;
import com.valbevo.mobile.bean.IDBGoodsSpecValue;
import com.valbevo.mobile.bean.IDBGoodsSpecsName;
import com.valbevo.mobile.bean.IDBOrderDetails;
import com.valbevo.mobile.bean.IDBOrderList;
import com.valbevo.mobile.bean.IDBSettlement;
import com.valbevo.mobile.bean.IDBSettlementMoney;
import com.valbevo.mobile.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IDBGoodsSpecs {


    public static final String TAG = "IDBStatus";

    /**
     * Reads a two-level map. Each top-level key becomes one IDBGoodsSpecValue with that key as its
     * id, and the object under it becomes its list of IDBGoodsSpecs, one per inner key and value.
     * For example, {"1":{"10":"Red","11":"Blue"}} yields one entry with id "1" holding specs
     * 10/Red and 11/Blue.
     */
    public static List<IDBGoodsSpecValue> idbGoodsSpecValues(Object goodsSpecs){

        // Serialising first lets the method accept any object Gson can write. A null input becomes
        // the text null, and a list becomes an array; neither is an object, so parsing throws and
        // an empty list is returned.
        String json = new Gson().toJson(goodsSpecs);
        List<IDBGoodsSpecValue> idbGoodsSpecValues = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                String specsId = keys.next().toString();
                String specsValue = jsonObject.getString(specsId);

                IDBGoodsSpecValue idbGoodsSpecValue = new IDBGoodsSpecValue();
                idbGoodsSpecValue.setSpecValueId(specsId);

                List<com.valbevo.mobile.bean.IDBGoodsSpecs> goodsSpecsList = new ArrayList<>();

                // The nested value is read as a string and passed through
                // StringUtil.formatJsonStr, then parsed as its own object. If either step throws,
                // the catch ends both loops.
                JSONObject jsonObject1 = new JSONObject(StringUtil.formatJsonStr(specsValue));
                Iterator<String> keys1 = jsonObject1.keys();
                while (keys1.hasNext()){
                    String specsId1 = keys1.next().toString();
                    String specsValue1 = jsonObject1.getString(specsId1);

                    com.valbevo.mobile.bean.IDBGoodsSpecs idbGoodsSpecs = new com.valbevo.mobile.bean.IDBGoodsSpecs();
                    idbGoodsSpecs.setSpecsId(specsId1);
                    idbGoodsSpecs.setSpecsValue(specsValue1);

                    goodsSpecsList.add(idbGoodsSpecs);
                }
                // The outer entry is added only after its inner loop finishes. An exception inside
                // that loop therefore drops the partly built entry but keeps the earlier ones.
                idbGoodsSpecValue.setIdbGoodsSpecs(goodsSpecsList);

                idbGoodsSpecValues.add(idbGoodsSpecValue);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return idbGoodsSpecValues;
    }

    /**
     * One-level variant: each key and its value become the id and name of one IDBGoodsSpecsName,
     * so {"1":"Colour"} gives id "1" and name "Colour". On failure it returns the entries read so
     * far, or none.
     */
    public static List<IDBGoodsSpecsName> getIdbGoodsSpecsNames(Object goodsSpecs) {
        String json = new Gson().toJson(goodsSpecs);
        List<IDBGoodsSpecsName> idbGoodsSpecsNames = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {

                IDBGoodsSpecsName idbGoodsSpecsName = new IDBGoodsSpecsName();

                String specsId = keys.next().toString();
                String specsValue = jsonObject.getString(specsId);

                idbGoodsSpecsName.setGoodsSpecsId(specsId);
                idbGoodsSpecsName.setGoodsSpecsName(specsValue);
                idbGoodsSpecsNames.add(idbGoodsSpecsName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return idbGoodsSpecsNames;

    }

    /**
     * Builds the five price-summary rows of a settlement. Each additional entry is written with
     * Gson and read back as the matching IDBSettlement entity type, giving a typed object with a
     * title and a value. All five must be present: a missing one serialises to null, fromJson
     * returns null, and the getTitle call fails.
     */
    public static List<IDBSettlementMoney> getIdbSettlementMoneys(IDBSettlement idbSettlement){

        Gson gson = new Gson();
        String goods_total = gson.toJson(idbSettlement.getAdditional().getGoods_total());
        String activity = gson.toJson(idbSettlement.getAdditional().getActivity());
        String tariff = gson.toJson(idbSettlement.getAdditional().getTariff());
        String freight = gson.toJson(idbSettlement.getAdditional().getFreight());
        String payprice = gson.toJson(idbSettlement.getAdditional().getPayprice());


        IDBSettlement.AdditionalEntity.GoodsTotalEntity goodsTotalEntity = gson.fromJson(goods_total, IDBSettlement.AdditionalEntity.GoodsTotalEntity.class);
        IDBSettlement.AdditionalEntity.ActivityEntity activityEntity = gson.fromJson(activity,IDBSettlement.AdditionalEntity.ActivityEntity.class);
        IDBSettlement.AdditionalEntity.TariffEntity tariffEntity = gson.fromJson(tariff, IDBSettlement.AdditionalEntity.TariffEntity.class);
        IDBSettlement.AdditionalEntity.FreightEntity freightEntity = gson.fromJson(freight, IDBSettlement.AdditionalEntity.FreightEntity.class);
        IDBSettlement.AdditionalEntity.PaypriceEntity paypriceEntity = gson.fromJson(payprice, IDBSettlement.AdditionalEntity.PaypriceEntity.class);

        // title and value are parallel arrays in one fixed order: goods total, activity, tariff,
        // freight, pay price. The loop pairs them by index, so a new row must go at the same
        // position in both.
        String[] title = {goodsTotalEntity.getTitle(),activityEntity.getTitle(),tariffEntity.getTitle(),freightEntity.getTitle(),paypriceEntity.getTitle()};
        // Freight and pay price are joined with "" to turn them into text. A null reference there
        // would become the text null.
        String[] value = {goodsTotalEntity.getValue(),activityEntity.getValue(),tariffEntity.getValue(),freightEntity.getValue()+"",paypriceEntity.getValue()+""};

        List<IDBSettlementMoney> idbSettlementMoneys = new ArrayList<>();
        for (int i = 0; i < title.length; i++){
            IDBSettlementMoney idbSettlementMoney = new IDBSettlementMoney();
            idbSettlementMoney.setTitle(title[i]);
            idbSettlementMoney.setValue(value[i]);

            idbSettlementMoneys.add(idbSettlementMoney);
        }

        return idbSettlementMoneys;
    }

    /**
     * Builds the same five rows from an order's details. It reuses the IDBSettlement entity
     * classes, so the order's additional entries need the same title and value fields.
     */
    public static List<IDBSettlementMoney> getIdbSettlementMoneys(IDBOrderDetails orderDetails){
        Gson gson = new Gson();
        String goods_total = gson.toJson(orderDetails.getAdditional().getGoods_total());
        String activity = gson.toJson(orderDetails.getAdditional().getActivity());
        String tariff = gson.toJson(orderDetails.getAdditional().getTariff());
        String freight = gson.toJson(orderDetails.getAdditional().getFreight());
        String payprice = gson.toJson(orderDetails.getAdditional().getPayprice());


        IDBSettlement.AdditionalEntity.GoodsTotalEntity goodsTotalEntity = gson.fromJson(goods_total, IDBSettlement.AdditionalEntity.GoodsTotalEntity.class);
        IDBSettlement.AdditionalEntity.ActivityEntity activityEntity = gson.fromJson(activity,IDBSettlement.AdditionalEntity.ActivityEntity.class);
        IDBSettlement.AdditionalEntity.TariffEntity tariffEntity = gson.fromJson(tariff, IDBSettlement.AdditionalEntity.TariffEntity.class);
        IDBSettlement.AdditionalEntity.FreightEntity freightEntity = gson.fromJson(freight, IDBSettlement.AdditionalEntity.FreightEntity.class);
        IDBSettlement.AdditionalEntity.PaypriceEntity paypriceEntity = gson.fromJson(payprice, IDBSettlement.AdditionalEntity.PaypriceEntity.class);

        String[] title = {goodsTotalEntity.getTitle(),activityEntity.getTitle(),tariffEntity.getTitle(),freightEntity.getTitle(),paypriceEntity.getTitle()};
        String[] value = {goodsTotalEntity.getValue(),activityEntity.getValue(),tariffEntity.getValue(),freightEntity.getValue()+"",paypriceEntity.getValue()+""};

        List<IDBSettlementMoney> idbSettlementMoneys = new ArrayList<>();
        for (int i = 0; i < title.length; i++){
            IDBSettlementMoney idbSettlementMoney = new IDBSettlementMoney();
            idbSettlementMoney.setTitle(title[i]);
            idbSettlementMoney.setValue(value[i]);

            idbSettlementMoneys.add(idbSettlementMoney);
        }

        return idbSettlementMoneys;
    }

    /**
     * Makes one after-sale row per goods line of a listed order and stamps each row with the
     * order's number and time. The pay price comes from the item's VIP price. An order with no
     * goods yields an empty list.
     */
    public static List<IDBApplyServiceOrder> getServiceOrder(IDBOrderList idbOrderList){

        List<IDBApplyServiceOrder> idbApplyServiceOrders = new ArrayList<>();
        for (int i = 0; i < idbOrderList.getGoods().size(); i++){
            IDBApplyServiceOrder idbApplyServiceOrder = new IDBApplyServiceOrder();
            idbApplyServiceOrder.setOrderSn(idbOrderList.getOrder_sn());
            idbApplyServiceOrder.setOrderTime(idbOrderList.getAdd_time());
            idbApplyServiceOrder.setGoods_id(idbOrderList.getGoods().get(i).getGoods_id());
            idbApplyServiceOrder.setGoods_image(idbOrderList.getGoods().get(i).getGoods_image());
            idbApplyServiceOrder.setGoods_name(idbOrderList.getGoods().get(i).getGoods_name());
            idbApplyServiceOrder.setGoods_num(idbOrderList.getGoods().get(i).getGoods_num());
            idbApplyServiceOrder.setGoods_pay_price(idbOrderList.getGoods().get(i).getGoods_vip_price());
            idbApplyServiceOrder.setGoods_price(idbOrderList.getGoods().get(i).getGoods_price());
            idbApplyServiceOrder.setPromotions_id(idbOrderList.getGoods().get(i).getGoods_num());
            idbApplyServiceOrders.add(idbApplyServiceOrder);
        }


        return idbApplyServiceOrders;
    }

    /**
     * Here goods are groups, each holding its items in getValue(), and the nested loops flatten
     * them into one list. For example, two groups with three items and one item give four rows,
     * all stamped with the same order number and time.
     */
    public static List<IDBApplyServiceOrder> getServiceOrder(IDBOrderDetails orderDetails) {

        List<IDBApplyServiceOrder> idbApplyServiceOrders = new ArrayList<>();
        for (int i = 0; i < orderDetails.getGoods().size(); i++){
            for (int j = 0; j < orderDetails.getGoods().get(i).getValue().size(); j++){
                IDBApplyServiceOrder idbApplyServiceOrder = new IDBApplyServiceOrder();
                idbApplyServiceOrder.setOrderSn(orderDetails.getOrder_sn());
                idbApplyServiceOrder.setOrderTime(orderDetails.getAdd_time());
                idbApplyServiceOrder.setGoods_id(orderDetails.getGoods().get(i).getValue().get(j).getGoods_id());
                idbApplyServiceOrder.setGoods_image(orderDetails.getGoods().get(i).getValue().get(j).getGoods_image());
                idbApplyServiceOrder.setGoods_name(orderDetails.getGoods().get(i).getValue().get(j).getGoods_name());
                idbApplyServiceOrder.setGoods_num(orderDetails.getGoods().get(i).getValue().get(j).getGoods_num());
                idbApplyServiceOrder.setGoods_pay_price(orderDetails.getGoods().get(i).getValue().get(j).getGoods_vip_price());
                idbApplyServiceOrder.setGoods_price(orderDetails.getGoods().get(i).getValue().get(j).getGoods_price());
                idbApplyServiceOrder.setPromotions_id(orderDetails.getGoods().get(i).getValue().get(j).getGoods_num());
                idbApplyServiceOrders.add(idbApplyServiceOrder);
            }

        }


        return idbApplyServiceOrders;
    }
}
