// Stand-in for the Gensee live/VOD SDK (com.gensee.entity.InitParam), which no registry serves:
// the parameters that identify a live room or recording (site domain, number, nickname; the
// passwords are taken but not kept, since nothing here joins a room).
package com.gensee.entity;

import com.gensee.common.ServiceType;

/**
 * Room or recording parameters handed to GenseeLive / VodSite.
 */
public class InitParam {
    private String domain;
    private String number;
    private String nickName;
    private ServiceType serviceType;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setJoinPwd(String joinPwd) {
    }

    public void setVodPwd(String vodPwd) {
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public String toString() {
        return "InitParam{" + serviceType + " " + domain + " #" + number + " as " + nickName + "}";
    }
}
