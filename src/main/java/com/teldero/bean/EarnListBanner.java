package com.teldero.bean;

/**
 * Banner texts and images for the earnings list, all kept as strings.
 */
public class EarnListBanner {
    public String banner_money;//首次完成400+ +
    public String banner_money0;//首次完成200+ +  新用户新手标
    public String banner_money1;//我的新手标完成

    public String banner_bg; //_底部背景条
    public String banner_overImg;//完成得金牌 banner图片
}
