package com.dalveren.sz.sellersupport.chat.data.entity;

/**
 * A voucher as the chat's voucher query answers it: its reward, the minimum basket and its
 * start and end (seconds since the epoch).
 */
public class GetVoucherResponseEntity {
    public Reward reward;
    public double min_basket_size;
    public long start_time;
    public long end_time;

    public static class Reward {
        /** "coin_cashback" for a coins-back voucher. */
        public String type;
        /** "amount" for a fixed discount, otherwise a percentage. */
        public String discount_type;
        public double value;
    }
}
