/*
 * Central table of endpoint addresses that callers pass to OkHttpBase. Entries holding "http" are
 * full addresses, and OkHttpBase keeps them unchanged. The /invoice paths have Config.BASE_URL put
 * in front by OkHttpBase's constructor. Paths ending in "/" still need an id segment, which
 * OkHttpBase.addUrl appends by plain concatenation. Every field is public, static and non-final,
 * so any code can reassign one, and all later requests then use the new value.
 */
package com.quavetec.invoiceappgp.http;

/**
 * Holds only static String fields and has no methods. OkHttpBase's constructor treats any value
 * containing "http" anywhere as absolute and any other value as a path.
 */
public class HttpUrl {
    /**
     * These three absolute addresses contain "http", so if one is passed to OkHttpBase it is used
     * exactly as written, with no base URL added.
     */
    public static String share_url="https://share.example/gpss";
    public static String share_ur2="https://share.example/gpd1s";
    public static String share_ur3="https://share.example/gpls";

    /**
     * URL1 and URL3 hold the same string but are separate fields, so reassigning one leaves the
     * other unchanged.
     */
    public static String URL1="https://legal.example/privacy-policy/00000000";
    public static String URL2="https://legal.example/terms-and-conditions/00000000";
    public static String URL3="https://legal.example/privacy-policy/00000000";

    /**
     * The upload and delete addresses are absolute. OkHttpBase.uploadFile and delFile post to
     * whatever url the instance holds and attach no Authorization header.
     */
    public static String ALI_YUN_UPLOAD="https://media.example/images/aLiYunUpload";
    public static String ALI_YUN_DELETE="https://media.example/images/aLiYunDelete";

    /**
     * This path starts with a slash and contains no "http", so OkHttpBase joins it to
     * Config.BASE_URL by plain concatenation. The same holds for every /invoice constant below.
     * Those ending in "/", such as GET_INVOICE_BY_ID, become complete only after an id is
     * appended, for example "/invoice/invoice/getInvoiceById/" plus "42".
     */
    public static String API_URL_NEWINDEX ="/invoice/user/getRegisterCode";

    //忘记密码
    public static String FORGET_PASSWORD ="/invoice/user/forgetPassword";
    //验证码登录
    public static String MSG_LOGIN ="/invoice/user/msgLogin";
    //注册
    public static String REGISTER ="/invoice/user/register";
    //登录
    public static String LOGIN ="/invoice/user/login";
    //游客登录
    public static String VISITOR_LOGIN ="/invoice/user/visitorLogin";
    //获取用户信息
    public static String GET_USER_INFO ="/invoice/user/getUserInfo";
    //删除 账号
    public static String REMOVE_USER ="/invoice/user/removeUser";
    //更新
    public static String UPDATA_USER ="/invoice/user/updateUser";

    // 创建账单
    public static String CREATE_INVOICE ="/invoice/invoice/createInvoice";
    // 获取invoiceNo
    public static String CREATE_INVOICE_NO ="/invoice/invoice/getInvoiceNo/";
    // 更新账单
    public static String UPDATE_INVOICE ="/invoice/invoice/updateInvoice";
    //根据账单id获取 账单详情
    public static String GET_INVOICE_BY_ID ="/invoice/invoice/getInvoiceById/";
    //获取 账单列表
    public static String GET_INVOICE_LIST ="/invoice/invoice/list";
    //根据用户Id获取 账单列表
    public static String GET_INVOICE_LIST_BY_USER_ID ="/invoice/invoice/getInvoiceListByUserId";
    //根据账单id删除 账单
    public static String DELETE_INVOICE ="/invoice/invoice/deleteInvoice/";
    //删除 所有账单
    public static String DELETE_ALL_INVOICE ="/invoice/invoice/deleteAllInvoice/";

    // 创建或更新 付款明细
    public static String CREATE_OR_UPDATE_PAYMENT_RECORD ="/invoice/paymentRecord/createOrUpdatePaymentRecord";
    //根据账单id获取 付款明细详情
    public static String GET_PAYMENT_BY_INVOICE_ID ="/invoice/paymentRecord/getPaymentRecordByInvoiceId/";
    //删除 付款明细
    public static String DELETE_PAYMENT_RECORD ="/invoice/paymentRecord/deletePaymentRecord/";

    // 创建商家信息
    public static String CREATE_BUSSINESS ="/invoice/business/createBusiness";
    // 更新商家信息
    public static String UPDATE_BUSSINESS ="/invoice/business/updateBusiness";
    // 根据商家Id获取商家信息
    public static String GET_BUSSINESS_BY_ID ="/invoice/business/getBusinessById/";
    // 根据用户Id获取商家信息列表
    public static String GET_BUSSINESS_BY_USER_ID ="/invoice/business/getBusinessListByUserId";
    // 删除商家信息
    public static String DELETE_BUSSINESS ="/invoice/business/deleteBusiness/";

    // 创建 税务设置
    public static String CREATE_TAX_INFO ="/invoice/business/createTaxInfo";
    // 更新 税务设置
    public static String UPDATE_TAX_INFO ="/invoice/business/updateTaxInfo";
    // 根据商家Id获取税务设置详情
    public static String GET_TAX_INFO_BY_BUSSINESS_ID ="/invoice/business/getTaxInfoByBusinessId/";
    // 根据用户Id获取用户所有保存的税务信息
    public static String GET_TAX_INFO_BY_USER_ID ="/invoice/business/getTaxInfoByUserId";
    // 根据税务Id获取税务信息
    public static String GET_TAX_INFO_BY_ID ="/invoice/business/getTaxInfoById/";
    // 删除 税务设置
    public static String DELETE_TAX_INFO ="/invoice/business/deleteTaxInfo/";


    // 创建用户客户信息
    public static String CREATE_CLIENT ="/invoice/client/createClient";
    // 更新用户客户信息
    public static String UPDATE_CLIENT ="/invoice/client/updateClient";
    // 根据用户客户Id获取用户客户信息
    public static String GET_CLIENT_BY_ID ="/invoice/client/getClientById/";
    // 根据用户id获取用户所有客户信息
    public static String GET_CLIENT_LIST_BY_USER_ID ="/invoice/client/getClientListByUserId";
    // 删除用户客户信息
    public static String DELETE_CLIENT ="/invoice/client/deleteClient/";

    // 创建用户 item信息
    public static String CREATE_ITEM ="/invoice/client/createItem";
    // 更新用户 item信息
    public static String UPDATE_ITEM ="/invoice/client/updateItem";
    // 根据item Id获取用户item信息
    public static String GET_ITEM_BY_ID ="/invoice/client/getItemById/";
    // 根据用户id获取用户所有item信息
    public static String GET_ITEM_LIST_BY_USER_ID ="/invoice/client/getItemListByUserId";
    // 删除用户item信息
    public static String DELETE_ITEM ="/invoice/client/deleteItem/";

    //观看广告
    public static String WATCH_AD="/invoice/invoice/watchAd/";

  //检查支付结果
    public static String CHECK_PAYMENT_RESULT ="/invoice/appPay/checkPaymentResult";
}
