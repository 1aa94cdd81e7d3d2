package com.dorrito.faceauthentication;

public final class R {

    private R() {}

    public static final class array {
        private array() {}

        public static final int search_options = 0x7f030000;
    }

    public static final class color {
        private color() {}

        public static final int bg_color = 0x7f060021;
        public static final int bg_color_light = 0x7f060022;
        public static final int black = 0x7f060023;
        public static final int grey = 0x7f06006d;
        public static final int ic_launcher_background = 0x7f060070;
        public static final int light_gray = 0x7f060071;
        public static final int purple_200 = 0x7f060284;
        public static final int purple_500 = 0x7f060285;
        public static final int purple_700 = 0x7f060286;
        public static final int red2 = 0x7f060287;
        public static final int red_material = 0x7f060288;
        public static final int status_bar_col = 0x7f06028f;
        public static final int teal_200 = 0x7f060296;
        public static final int teal_700 = 0x7f060297;
        public static final int white = 0x7f06029c;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f0702e5;
        public static final int activity_vertical_margin = 0x7f0702e6;
        public static final int fab_margin = 0x7f070326;
        public static final int nav_header_height = 0x7f070542;
        public static final int nav_header_vertical_spacing = 0x7f070543;
    }

    public static final class drawable {
        private drawable() {}

        public static final int bg_gradient = 0x7f08007c;
        public static final int bg_white = 0x7f08007d;
        public static final int btn_shape_bg = 0x7f080086;
        public static final int face_scanner = 0x7f08009f;
        public static final int faceauthentication = 0x7f0800a0;
        public static final int hospital = 0x7f0800a3;
        public static final int hospital_loc = 0x7f0800a4;
        public static final int ic_aadhaar_card = 0x7f0800a5;
        public static final int ic_address_bro = 0x7f0800a6;
        public static final int ic_app_download = 0x7f0800a7;
        public static final int ic_circle_fill = 0x7f0800af;
        public static final int ic_circle_not_fill = 0x7f0800b0;
        public static final int ic_dashboard = 0x7f0800b3;
        public static final int ic_error = 0x7f0800b5;
        public static final int ic_face_auth = 0x7f0800b6;
        public static final int ic_info = 0x7f0800b7;
        public static final int ic_info_user = 0x7f0800b8;
        public static final int ic_launcher_background = 0x7f0800ba;
        public static final int ic_launcher_foreground = 0x7f0800bb;
        public static final int ic_logo = 0x7f0800bc;
        public static final int ic_member = 0x7f0800c0;
        public static final int ic_menu_camera = 0x7f0800c1;
        public static final int ic_menu_gallery = 0x7f0800c2;
        public static final int ic_menu_slideshow = 0x7f0800c3;
        public static final int ic_privacy_policy = 0x7f0800c8;
        public static final int ic_ration_card = 0x7f0800c9;
        public static final int ic_tick = 0x7f0800cb;
        public static final int ic_tick_normal = 0x7f0800cc;
        public static final int ic_user = 0x7f0800cd;
        public static final int ic_verify_face = 0x7f0800ce;
        public static final int log_out_menu = 0x7f0800cf;
        public static final int login_bg = 0x7f0800d0;
        public static final int otp_logo = 0x7f080119;
        public static final int pin_marker = 0x7f08011a;
        public static final int rect_black = 0x7f08011b;
        public static final int rounded_corner_bg = 0x7f08011c;
        public static final int rounded_corner_border = 0x7f08011d;
        public static final int rounded_corner_btn = 0x7f08011e;
        public static final int rounded_corner_btn_green = 0x7f08011f;
        public static final int rounded_dialog = 0x7f080120;
        public static final int rounded_dialog_bg = 0x7f080121;
        public static final int side_nav_bar = 0x7f080123;
        public static final int splash = 0x7f080124;
        public static final int splash_background = 0x7f080125;
        public static final int version = 0x7f080129;
    }

    public static final class font {
        private font() {}

        public static final int poppins_bold = 0x7f090000;
        public static final int poppins_medium = 0x7f090001;
        public static final int poppins_regular = 0x7f090002;
        public static final int poppins_semi_bold = 0x7f090003;
    }

    public static final class id {
        private id() {}

        public static final int action_right_icon = 0x7f0a0043;
        public static final int agree_tc_text = 0x7f0a004a;
        public static final int animation_view = 0x7f0a0055;
        public static final int appBar = 0x7f0a0058;
        public static final int appCompatButton = 0x7f0a0059;
        public static final int app_bar_dashboard = 0x7f0a005a;
        public static final int autoCompleteTextView = 0x7f0a0060;
        public static final int btnLogIn = 0x7f0a0070;
        public static final int btnNo = 0x7f0a0071;
        public static final int btnOkay = 0x7f0a0072;
        public static final int btnVerify = 0x7f0a0073;
        public static final int btnYes = 0x7f0a0074;
        public static final int clBottom = 0x7f0a0086;
        public static final int clTop = 0x7f0a0087;
        public static final int dialog_imageview = 0x7f0a00af;
        public static final int drawer_layout = 0x7f0a00c0;
        public static final int dropdown_menu = 0x7f0a00c1;
        public static final int editPassword = 0x7f0a00c6;
        public static final int editTextNumber = 0x7f0a00c7;
        public static final int editUserName = 0x7f0a00c8;
        public static final int etPassword = 0x7f0a00d2;
        public static final int etUser = 0x7f0a00d3;
        public static final int frameMarker = 0x7f0a00e6;
        public static final int imageView = 0x7f0a0107;
        public static final int imageViewAadhaar = 0x7f0a0108;
        public static final int imageViewDOB = 0x7f0a0109;
        public static final int imageViewGender = 0x7f0a010a;
        public static final int imageViewMember = 0x7f0a010b;
        public static final int img_verify = 0x7f0a010c;
        public static final int ivAvatar = 0x7f0a0117;
        public static final int ivBack = 0x7f0a0118;
        public static final int ivErrorPlaceholder = 0x7f0a0119;
        public static final int ivFace = 0x7f0a011a;
        public static final int llPrivacyPolicy = 0x7f0a012a;
        public static final int main = 0x7f0a012f;
        public static final int mobile_navigation = 0x7f0a014c;
        public static final int nav_gallery = 0x7f0a016d;
        public static final int nav_home = 0x7f0a016e;
        public static final int nav_host_fragment_content_dashboard = 0x7f0a0170;
        public static final int nav_logout = 0x7f0a0171;
        public static final int nav_slideshow = 0x7f0a0172;
        public static final int nav_version = 0x7f0a0173;
        public static final int nav_view = 0x7f0a0174;
        public static final int otp_view = 0x7f0a018c;
        public static final int progressBar = 0x7f0a01a0;
        public static final int recyclerView = 0x7f0a01a7;
        public static final int textView = 0x7f0a0219;
        public static final int textView3 = 0x7f0a021a;
        public static final int textView4 = 0x7f0a021b;
        public static final int textView5 = 0x7f0a021c;
        public static final int textView6 = 0x7f0a021d;
        public static final int text_slideshow = 0x7f0a0222;
        public static final int titleView = 0x7f0a022c;
        public static final int toolbar = 0x7f0a022f;
        public static final int tvAadhaarNo = 0x7f0a023c;
        public static final int tvAge = 0x7f0a023d;
        public static final int tvDOB = 0x7f0a023e;
        public static final int tvErrorHint = 0x7f0a023f;
        public static final int tvErrorTitle = 0x7f0a0240;
        public static final int tvGender = 0x7f0a0241;
        public static final int tvInfoSent = 0x7f0a0242;
        public static final int tvLine = 0x7f0a0243;
        public static final int tvMarkerHint = 0x7f0a0244;
        public static final int tvMemberId = 0x7f0a0245;
        public static final int tvMemberName = 0x7f0a0246;
        public static final int tvMobNo = 0x7f0a0247;
        public static final int tvMsg = 0x7f0a0248;
        public static final int tvReSendOTP = 0x7f0a0249;
        public static final int tvSignIn = 0x7f0a024a;
        public static final int tvStudentName = 0x7f0a024b;
        public static final int tvTempOtp = 0x7f0a024c;
        public static final int tvTimer = 0x7f0a024d;
        public static final int tvTitle = 0x7f0a024e;
        public static final int tvVer = 0x7f0a024f;
        public static final int tvVerifyFace = 0x7f0a0250;
        public static final int tv_and_txt = 0x7f0a0251;
        public static final int tv_privacy_signup = 0x7f0a0252;
        public static final int tv_t_n_c_signup = 0x7f0a0253;
        public static final int tv_trem_condtion_text = 0x7f0a0254;
        public static final int webViewHome = 0x7f0a0263;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_dashboard = 0x7f0d001c;
        public static final int activity_details_view = 0x7f0d001d;
        public static final int activity_login = 0x7f0d001e;
        public static final int activity_main = 0x7f0d001f;
        public static final int activity_otp_verification = 0x7f0d0020;
        public static final int activity_otpverify = 0x7f0d0021;
        public static final int activity_privacy_policy = 0x7f0d0022;
        public static final int activity_search = 0x7f0d0023;
        public static final int activity_splash_screen = 0x7f0d0024;
        public static final int app_bar_dashboard = 0x7f0d0028;
        public static final int content_dashboard = 0x7f0d0029;
        public static final int custom_marker = 0x7f0d002b;
        public static final int dialog_gps_layout = 0x7f0d003b;
        public static final int dropdown_item = 0x7f0d003d;
        public static final int fragment_gallery = 0x7f0d003e;
        public static final int fragment_home = 0x7f0d003f;
        public static final int fragment_slideshow = 0x7f0d0040;
        public static final int layout_exit_dialog_design = 0x7f0d0043;
        public static final int layout_success_dialog = 0x7f0d0044;
        public static final int loading_dialog = 0x7f0d0045;
        public static final int nav_header_dashboard = 0x7f0d0079;
        public static final int sample = 0x7f0d0080;
        public static final int search_details_item = 0x7f0d0082;
    }

    public static final class menu {
        private menu() {}

        public static final int activity_main_drawer = 0x7f0f0000;
        public static final int dashboard = 0x7f0f0001;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f100000;
        public static final int ic_launcher_foreground = 0x7f100001;
        public static final int ic_launcher_round = 0x7f100002;
    }

    public static final class navigation {
        private navigation() {}

        public static final int mobile_navigation = 0x7f110000;
    }

    public static final class raw {
        private raw() {}

        public static final int loading_earth = 0x7f130000;
        public static final int loading_wheel = 0x7f130001;
        public static final int loadingbars = 0x7f130002;
        public static final int loadingcart = 0x7f130003;
        public static final int loadingcircle = 0x7f130004;
        public static final int loadingcirculardots = 0x7f130005;
        public static final int loadingdelivery = 0x7f130006;
        public static final int loadingferriswheel = 0x7f130007;
        public static final int loadinggears = 0x7f130008;
        public static final int loadinghand = 0x7f130009;
        public static final int loadingpaperplane = 0x7f13000a;
        public static final int loadingrocket = 0x7f13000b;
        public static final int loadingsandclock = 0x7f13000c;
        public static final int loadingscooter = 0x7f13000d;
        public static final int loadingsimple = 0x7f13000e;
        public static final int loadingspider = 0x7f13000f;
        public static final int loadingthreecircles = 0x7f130010;
        public static final int loadingtiles = 0x7f130011;
        public static final int unplug = 0x7f130012;
    }

    public static final class string {
        private string() {}

        public static final int aadhaar_card_no = 0x7f140000;
        public static final int aadhaar_no = 0x7f140001;
        public static final int action_settings = 0x7f14001d;
        public static final int action_sign_in = 0x7f14001e;
        public static final int action_sign_in_short = 0x7f14001f;
        public static final int age = 0x7f140020;
        public static final int app_name = 0x7f140022;
        public static final int current_avl_amnt = 0x7f140049;
        public static final int current_blocked_ammount = 0x7f14004a;
        public static final int current_clm_amnt = 0x7f14004b;
        public static final int current_policy = 0x7f14004c;
        public static final int current_policy_period = 0x7f14004d;
        public static final int email = 0x7f140052;
        public static final int exit_confirmation = 0x7f140055;
        public static final int female_fund = 0x7f140059;
        public static final int gender = 0x7f14005a;
        public static final int google_maps_key = 0x7f14005b;
        public static final int gps_hint = 0x7f14005c;
        public static final int invalid_password = 0x7f140061;
        public static final int invalid_username = 0x7f140062;
        public static final int login = 0x7f140064;
        public static final int login_failed = 0x7f140065;
        public static final int member_id = 0x7f140087;
        public static final int menu_gallery = 0x7f140088;
        public static final int menu_home = 0x7f140089;
        public static final int menu_logout = 0x7f14008a;
        public static final int menu_privacy_policy = 0x7f14008b;
        public static final int menu_slideshow = 0x7f14008c;
        public static final int menu_version = 0x7f14008d;
        public static final int nav_header_desc = 0x7f1400ce;
        public static final int nav_header_subtitle = 0x7f1400cf;
        public static final int nav_header_title = 0x7f1400d0;
        public static final int navigation_drawer_close = 0x7f1400d1;
        public static final int navigation_drawer_open = 0x7f1400d2;
        public static final int nfsa_no = 0x7f1400d4;
        public static final int nfsa_sfss = 0x7f1400d5;
        public static final int no = 0x7f1400d6;
        public static final int password = 0x7f1400da;
        public static final int patient_info = 0x7f1400e0;
        public static final int please_provide_internet = 0x7f1400e1;
        public static final int policy_end_date = 0x7f1400e2;
        public static final int prompt_email = 0x7f1400e3;
        public static final int prompt_password = 0x7f1400e4;
        public static final int ration_card_no = 0x7f1400e7;
        public static final int school_name = 0x7f1400e8;
        public static final int search = 0x7f1400e9;
        public static final int title_activity_dashboard = 0x7f1400f4;
        public static final int title_activity_login = 0x7f1400f5;
        public static final int use_info = 0x7f1400f6;
        public static final int user_name = 0x7f1400f7;
        public static final int verify = 0x7f1400f8;
        public static final int verify_face = 0x7f1400f9;
        public static final int welcome = 0x7f1400fa;
        public static final int yes = 0x7f1400fb;
    }

    public static final class style {
        private style() {}

        public static final int CustomAlertDialog = 0x7f15011c;
        public static final int CustomCardViewStyle = 0x7f15011d;
        public static final int ShapeAppearanceOverlay_card_custom_corners = 0x7f150189;
        public static final int SplashTheme = 0x7f15018a;
        public static final int Theme_FaceAuthentication = 0x7f15021f;
        public static final int Theme_FaceAuthentication_AppBarOverlay = 0x7f150220;
        public static final int Theme_FaceAuthentication_NoActionBar = 0x7f150221;
        public static final int Theme_FaceAuthentication_PopupOverlay = 0x7f150222;
        public static final int Theme_MyApplication_AppBarOverlay = 0x7f15026d;
        public static final int Theme_MyApplication_PopupOverlay = 0x7f15026e;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f170000;
        public static final int data_extraction_rules = 0x7f170001;
    }
}
