/*
 * Settlement data before payment. It holds a cost breakdown, default addresses as a list, goods
 * grouped under titles, and usable vouchers. Every field is read-only and null when never filled.
 * AdditionalEntity is reused by IDBOrderDetails, and goods rows reuse IDBOrderList.GoodsEntity.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 结算信息
 */
public class IDBSettlement implements Serializable {

    private AdditionalEntity additional;
    /**
     * A list even though it holds default addresses, so callers check for null or empty before
     * reading the first.
     */
    private List<IDBShippingAddressList> default_address;
    private List<GoodsListEntity> goods_list;
    private List<VoucherListEntity> voucher_list;

    public AdditionalEntity getAdditional() {
        return additional;
    }

    public List<IDBShippingAddressList> getDefault_address() {
        return default_address;
    }

    public List<GoodsListEntity> getGoods_list() {
        return goods_list;
    }

    public List<VoucherListEntity> getVoucher_list() {
        return voucher_list;
    }

    /**
     * Cost lines of a settlement, each a title with a value. Goods total, activity and tariff keep
     * the value as text, while freight and pay price hold doubles.
     */
    public static class AdditionalEntity implements Serializable {

        private GoodsTotalEntity goods_total;
        private ActivityEntity activity;
        private TariffEntity tariff;
        private FreightEntity freight;
        private PaypriceEntity payprice;

        public GoodsTotalEntity getGoods_total() {
            return goods_total;
        }

        public ActivityEntity getActivity() {
            return activity;
        }

        public TariffEntity getTariff() {
            return tariff;
        }

        public FreightEntity getFreight() {
            return freight;
        }

        public PaypriceEntity getPayprice() {
            return payprice;
        }

        /**
         * The value stays a string and is not parsed here.
         */
        public static class GoodsTotalEntity implements Serializable {

            private String title;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }
        }

        public static class ActivityEntity implements Serializable {

            private String title;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }
        }

        public static class TariffEntity implements Serializable {

            private String title;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }
        }

        public static class FreightEntity implements Serializable {

            private String title;
            /**
             * A primitive double, so it reads 0.0 when never filled, just like a real zero
             * freight.
             */
            private double value;

            public String getTitle() {
                return title;
            }

            public double getValue() {
                return value;
            }
        }

        public static class PaypriceEntity implements Serializable {

            private String title;
            /**
             * A primitive double that reads 0.0 when never filled; code here cannot tell that
             * apart from a real zero amount.
             */
            private double value;

            public String getTitle() {
                return title;
            }

            public double getValue() {
                return value;
            }
        }
    }

    /**
     * One titled group of goods rows; the value list is null when never filled.
     */
    public static class GoodsListEntity implements Serializable {

        private String title;
        private List<ValueEntity> value;

        public String getTitle() {
            return title;
        }

        public List<ValueEntity> getValue() {
            return value;
        }

        /**
         * 字段同订单商品 IDBOrderList.GoodsEntity
         */
        public static class ValueEntity extends IDBOrderList.GoodsEntity {
        }
    }

    /**
     * 可用优惠券，字段同 VoucherList
     */
    public static class VoucherListEntity extends VoucherList {
    }
}
