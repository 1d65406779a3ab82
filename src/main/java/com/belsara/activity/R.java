package com.belsara.activity;

public final class R {
    public static final class attr {
        /**  
         * 主背景色
         */
        public static final int backgroundColor=0x7f010000;
        /**  
         * 背景透明
         */
        public static final int backgroundTransparent=0x7f010005;
        /**  
         * 点击态背景色
         */
        public static final int clickBackgroundColor=0x7f010003;
        /**  
         * 渐变色结束色
         */
        public static final int endbackgroundColor=0x7f010002;
        /**  
         * 渐变色起始色
         */
        public static final int startbackgroundColor=0x7f010001;
        /**  
         * 文字颜色
         */
        public static final int textColor=0x7f010004;
    }
    public static final class dimen {
        public static final int size_16=0x7f040000;
        public static final int size_18=0x7f040002;
        public static final int size_20=0x7f040001;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int phone=0x7f020001;
        public static final int sim=0x7f020002;
    }
    public static final class id {
        /**  
         * 关闭
         */
        public static final int add_btn_close=0x7f060003;
        /**  
         * 保存
         */
        public static final int add_btn_save=0x7f060002;
        public static final int add_et_mobile=0x7f060001;
        public static final int add_et_name=0x7f060000;
        public static final int addphone_btn_close=0x7f06000d;
        public static final int addphone_btn_save=0x7f06000c;
        public static final int addphone_et_city=0x7f060009;
        public static final int addphone_et_email=0x7f060007;
        public static final int addphone_et_homephone=0x7f060006;
        public static final int addphone_et_mobilephone=0x7f060005;
        public static final int addphone_et_name=0x7f060004;
        public static final int addphone_et_postCode=0x7f06000b;
        public static final int addphone_et_province=0x7f060008;
        public static final int addphone_et_street=0x7f06000a;
        /**  
         * 关闭
         */
        public static final int btn_close=0x7f060012;
        /**  
         * 删除
         */
        public static final int btn_delete=0x7f060011;
        /**  
         * 修改
         */
        public static final int btn_modify=0x7f060010;
        /**  
         * 返回
         */
        public static final int btn_return=0x7f06001b;
        /**  
         * 地址
         */
        public static final int et_address=0x7f060015;
        /**  
         * 城市
         */
        public static final int et_city=0x7f060018;
        /**  
         * 邮箱
         */
        public static final int et_email=0x7f060016;
        /**  
         * 家庭
         */
        public static final int et_homephone=0x7f060014;
        /**  
         * 手机
         */
        public static final int et_mobile=0x7f06000f;
        /**  
         * 手机
         */
        public static final int et_mobilephone=0x7f060013;
        /**  
         * 姓名
         */
        public static final int et_name=0x7f06000e;
        /**  
         * 邮编
         */
        public static final int et_postCode=0x7f06001a;
        /**  
         * 省份
         */
        public static final int et_province=0x7f060017;
        /**  
         * 街道
         */
        public static final int et_street=0x7f060019;
        public static final int item_checkBox=0x7f06001e;
        public static final int listView=0x7f060020;
        /**  
         * 手机号码
         */
        public static final int mobile=0x7f06001d;
        /**  
         * 姓名
         */
        public static final int name=0x7f06001c;
        public static final int phone_checkBox=0x7f06001f;
        public static final int sim_checkBox=0x7f060022;
        public static final int adView=0x7f060021;
    }
    public static final class layout {
        public static final int add=0x7f030000;
        public static final int addphone=0x7f030001;
        public static final int dialog=0x7f030002;
        public static final int info=0x7f030003;
        public static final int item=0x7f030004;
        public static final int phone=0x7f030005;
        public static final int sim=0x7f030006;
        public static final int tabhost=0x7f030007;
    }
    public static final class string {
        public static final int address=0x7f05000e;
        public static final int address_editor=0x7f05000f;
        public static final int app_name=0x7f050000;
        public static final int back=0x7f050008;
        public static final int call=0x7f05000b;
        public static final int city=0x7f050013;
        public static final int close=0x7f050007;
        public static final int delete=0x7f050009;
        public static final int email=0x7f050010;
        public static final int home_phone=0x7f05000d;
        public static final int input_city=0x7f050014;
        public static final int input_name=0x7f050002;
        public static final int input_phone_number=0x7f050004;
        public static final int input_postCode=0x7f050018;
        public static final int input_province=0x7f050012;
        public static final int input_street=0x7f050016;
        public static final int mobile=0x7f05000c;
        public static final int modify=0x7f050005;
        public static final int name=0x7f05000a;
        public static final int name_label=0x7f050001;
        public static final int phone_number=0x7f050003;
        public static final int postCode=0x7f050017;
        public static final int province=0x7f050011;
        public static final int save=0x7f050006;
        public static final int selectAll=0x7f050019;
        public static final int street=0x7f050015;
    }
    public static final class styleable {
        public static final int[] net_youmi_android_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005
        };
        public static final int net_youmi_android_AdView_backgroundColor=0;
        public static final int net_youmi_android_AdView_backgroundTransparent=5;
        public static final int net_youmi_android_AdView_clickBackgroundColor=3;
        public static final int net_youmi_android_AdView_endbackgroundColor=2;
        public static final int net_youmi_android_AdView_startbackgroundColor=1;
        public static final int net_youmi_android_AdView_textColor=4;
    }
}
