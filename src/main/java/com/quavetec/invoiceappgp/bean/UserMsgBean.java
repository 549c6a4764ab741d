/*
 * Holds a user's account and session profile as strings: identity, login data, token, subscription
 * and member status, a signature file reference, and counters. Every field starts as "", so a
 * getter returns null only when null was passed to a setter or written to a public field. Most
 * fields are public and also have getters and setters. Any code can therefore change them
 * directly, bypassing the accessors. The last three fields are private and reachable only through
 * their accessors.
 */
package com.quavetec.invoiceappgp.bean;

public class UserMsgBean  {

    /**
     * Every public field defaults to an empty string rather than null, so callers can test with
     * isEmpty without a null check unless a null was assigned.
     */
    public String version = "";
    public String id = "";
    public String createTime = "";
    public String updateTime = "";
    public String userName = "";
    public String businessName = "";
    public String password = "";
    public String avatarUrl = "";
    public String account = "";
    /**
     * Status values such as this one and isSubscription are typed as String, so any check on them
     * has to compare text, not booleans.
     */
    public String isValid = "";
    public String email = "";
    public String isSubscription = "";
    /**
     * Same storage as the other public fields. Writing the field directly or through setToken
     * gives the same result, since the setter does nothing else.
     */
    public String token = "";
    public String subscriptionType = "";   //订阅类型
    public String memberGrade = "";   //vip等级
    public String memberEndTime = "";  //vip过期时间
    public String iscomment = "";  //是否觉得app好评
    /**
     * A count held as text. Arithmetic on it needs parsing first, and the "" default would fail to
     * parse as a number.
     */
    public String watchAdCount = "";

    /**
     * signUrl, signTime and type are private and only reachable through their getters and setters,
     * unlike the public fields above.
     */
    private String signUrl = "";//签名文件
    private String signTime = "";
    /**
     * Distinct from subscriptionType: setType writes only this field.
     */
    private String type = "";

    public String getSignTime() {
        return signTime;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignTime( String signTime ) {
        this.signTime = signTime;
    }

    public void setSignUrl( String signUrl ) {
        this.signUrl = signUrl;
    }

    public String getWatchAdCount() {
        return watchAdCount;
    }

    public void setWatchAdCount( String watchAdCount ) {
        this.watchAdCount = watchAdCount;
    }

    public void setIscomment( String iscomment ) {
        this.iscomment = iscomment;
    }

    public String getIscomment() {
        return iscomment;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getMemberGrade() {
        return memberGrade;
    }

    public void setMemberGrade(String memberGrade) {
        this.memberGrade = memberGrade;
    }

    public String getMemberEndTime() {
        return memberEndTime;
    }

    public void setMemberEndTime(String memberEndTime) {
        this.memberEndTime = memberEndTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getPassword() {
        return password;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAccount() {
        return account;
    }

    public String getIsValid() {
        return isValid;
    }

    public String getEmail() {
        return email;
    }

    public String getIsSubscription() {
        return isSubscription;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsSubscription(String isSubscription) {
        this.isSubscription = isSubscription;
    }
}
