package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's offline-class tickets (getCardPack).
 */
public class CardPack {

    private int totalCount;
    private List<TicketListBean> ticketList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<TicketListBean> getTicketList() {
        return ticketList;
    }

    /**
     * One ticket. beginDate and endDate are epoch milliseconds as text; status "0" means unused.
     * Serializable: it is passed to TicketDetailActivity.
     */
    public static class TicketListBean implements Serializable {

        private String ticketName;
        private String beginDate;
        private String endDate;
        private String status;
        private String price;
        private String qrcode;
        private String orderNo;

        public String getTicketName() {
            return ticketName;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStatus() {
            return status;
        }

        public String getPrice() {
            return price;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
