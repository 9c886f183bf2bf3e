package usa.mobile.carspeedometer;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    public static final class array {
        public static final int aa=0x7f050001;
        public static final int answer_array=0x7f050000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int b1=0x7f020000;
        public static final int b2=0x7f020001;
        public static final int b3=0x7f020002;
        public static final int back=0x7f020003;
        public static final int backm=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int save=0x7f020006;
    }
    public static final class id {
        public static final int c=0x7f080000;
        public static final int f=0x7f080002;
        public static final int l1=0x7f080009;
        public static final int l2=0x7f080003;
        public static final int l3=0x7f08000c;
        public static final int l4=0x7f080006;
        public static final int l5=0x7f08000f;
        public static final int limittxt=0x7f080004;
        public static final int rate=0x7f080001;
        public static final int ref_tb=0x7f08000e;
        public static final int reftxt=0x7f08000d;
        public static final int sd=0x7f080011;
        public static final int sla_tb=0x7f080008;
        public static final int slatxt=0x7f080007;
        public static final int speed=0x7f080005;
        public static final int ss=0x7f080010;
        public static final int vib_tb=0x7f08000b;
        public static final int vibtxt=0x7f08000a;
    }
    public static final class layout {
        public static final int first=0x7f030000;
        public static final int setting=0x7f030001;
        public static final int sp=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040005;
        public static final int rta_dialog_cancel=0x7f040003;
        public static final int rta_dialog_message=0x7f040001;
        public static final int rta_dialog_no=0x7f040004;
        public static final int rta_dialog_ok=0x7f040002;
        public static final int rta_dialog_title=0x7f040000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
