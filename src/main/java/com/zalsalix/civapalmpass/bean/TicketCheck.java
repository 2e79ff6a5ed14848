package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Result of checkTicket: the sessions the scanned ticket may be used for, offered by
 * CheckCourseBottomFragment.
 */
public class TicketCheck {

    private List<TicketBean> ticketList;

    public List<TicketBean> getTicketList() {
        return ticketList;
    }

    /**
     * One session a scanned ticket can be used for; id is the scheduleId sent to useTicket.
     * checked is the selection shown in the list. Passed in a Bundle, so Serializable.
     */
    public static class TicketBean implements Serializable {
        private String id;
        private String name;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
