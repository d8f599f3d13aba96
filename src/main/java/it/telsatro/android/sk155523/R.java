package it.telsatro.android.sk155523;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int red=0x7f050000;
    }
    public static final class drawable {
        public static final int address=0x7f020000;
        public static final int azienda=0x7f020001;
        public static final int background_contacts=0x7f020002;
        public static final int background_image=0x7f020003;
        public static final int background_mappa=0x7f020004;
        public static final int background_news=0x7f020005;
        public static final int bga=0x7f020006;
        public static final int bga_top=0x7f020007;
        public static final int bga_trasp=0x7f020008;
        public static final int ca=0x7f020009;
        public static final int contact=0x7f02000a;
        public static final int contact_act=0x7f02000b;
        public static final int custom_shape=0x7f02000c;
        public static final int drop_shadow=0x7f02000d;
        public static final int fax=0x7f02000e;
        public static final int home=0x7f02000f;
        public static final int home_act=0x7f020010;
        public static final int ic_action_search=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int ic_tab_artists_grey=0x7f020013;
        public static final int ic_tab_artists_white=0x7f020014;
        public static final int icon=0x7f020015;
        public static final int icon_h=0x7f020016;
        public static final int link=0x7f020017;
        public static final int loader=0x7f020018;
        public static final int mail=0x7f020019;
        public static final int man_b=0x7f02001a;
        public static final int man_c=0x7f02001b;
        public static final int map=0x7f02001c;
        public static final int marker=0x7f02001d;
        public static final int menu=0x7f02001e;
        public static final int menunews=0x7f02001f;
        public static final int menunews_act=0x7f020020;
        public static final int news=0x7f020021;
        public static final int personal_page=0x7f020022;
        public static final int photo=0x7f020023;
        public static final int photo_act=0x7f020024;
        public static final int points=0x7f020025;
        public static final int points_act=0x7f020026;
        public static final int prezzo_container=0x7f020027;
        public static final int prodarrow=0x7f020028;
        public static final int prodotti_container=0x7f020029;
        public static final int product=0x7f02002a;
        public static final int product_act=0x7f02002b;
        public static final int semi_black=0x7f020033;
        public static final int splash=0x7f02002c;
        public static final int stub=0x7f02002d;
        public static final int tab_shape=0x7f02002e;
        public static final int tab_shape_hover=0x7f02002f;
        public static final int video=0x7f020030;
        public static final int warning=0x7f020031;
        public static final int website=0x7f020032;
    }
    public static final class id {
        public static final int ImageView01=0x7f080031;
        public static final int gallery=0x7f080018;
        public static final int image=0x7f08001a;
        public static final int imageNews=0x7f08002f;
        public static final int imageView1=0x7f08000a;
        public static final int imageView13=0x7f080005;
        public static final int imageView2=0x7f08000d;
        public static final int imageView22=0x7f080002;
        public static final int imageView3=0x7f080010;
        public static final int imageView4=0x7f080013;
        public static final int imageView5=0x7f080016;
        public static final int imageViewGallery=0x7f080019;
        public static final int informazioni=0x7f080034;
        public static final int links=0x7f080003;
        public static final int list=0x7f08002b;
        public static final int logoImage=0x7f080021;
        public static final int menu_settings=0x7f080033;
        public static final int message=0x7f08001d;
        public static final int moreinfo=0x7f080028;
        public static final int myImage=0x7f080025;
        public static final int myVideo=0x7f080026;
        public static final int mylist=0x7f08001c;
        public static final int nomeprodotto=0x7f080027;
        public static final int notification=0x7f080035;
        public static final int notificationStatus=0x7f08001f;
        public static final int notificationcheckbox=0x7f08001e;
        public static final int personalPage=0x7f080024;
        public static final int personalPageBodyText=0x7f080023;
        public static final int personalPageNameText=0x7f080020;
        public static final int personalPageScroll=0x7f080022;
        public static final int pager=0x7f08002a;
        public static final int pagernews=0x7f080030;
        public static final int prezzo=0x7f080029;
        public static final int progressBar1=0x7f080032;
        public static final int relativeLayout1=0x7f080000;
        public static final int relativeLayout11=0x7f080001;
        public static final int relativeLayout12=0x7f080004;
        public static final int relativeLayout2=0x7f080009;
        public static final int relativeLayout3=0x7f08000c;
        public static final int relativeLayout4=0x7f08000f;
        public static final int relativeLayout5=0x7f080012;
        public static final int relativeLayout6=0x7f080015;
        public static final int singleNewsBody=0x7f08002e;
        public static final int singleNewsLayout=0x7f08002c;
        public static final int singleNewsTitle=0x7f08002d;
        public static final int text=0x7f08001b;
        public static final int textView1=0x7f080007;
        public static final int textView13=0x7f080008;
        public static final int textView2=0x7f08000b;
        public static final int textView3=0x7f08000e;
        public static final int textView4=0x7f080011;
        public static final int textView5=0x7f080014;
        public static final int textView6=0x7f080017;
        public static final int video=0x7f080006;
    }
    public static final class layout {
        public static final int altro=0x7f030000;
        public static final int contatti=0x7f030001;
        public static final int gallery=0x7f030002;
        public static final int galleryb=0x7f030003;
        public static final int home=0x7f030004;
        public static final int ic_tab_altro=0x7f030005;
        public static final int ic_tab_artists=0x7f030006;
        public static final int ic_tab_contacts=0x7f030007;
        public static final int ic_tab_foto=0x7f030008;
        public static final int ic_tab_home=0x7f030009;
        public static final int ic_tab_news=0x7f03000a;
        public static final int ic_tab_products=0x7f03000b;
        public static final int item=0x7f03000c;
        public static final int link_item=0x7f03000d;
        public static final int links=0x7f03000e;
        public static final int list_item=0x7f03000f;
        public static final int main=0x7f030010;
        public static final int news_item=0x7f030011;
        public static final int notfound=0x7f030012;
        public static final int notificationsettings=0x7f030013;
        public static final int personal=0x7f030014;
        public static final int personals=0x7f030015;
        public static final int product_item=0x7f030016;
        public static final int product_item_pager=0x7f030017;
        public static final int products=0x7f030018;
        public static final int singlenews=0x7f030019;
        public static final int singlenewspager=0x7f03001a;
        public static final int splash=0x7f03001b;
    }
    public static final class menu {
        public static final int activity_test=0x7f070000;
        public static final int game_menu=0x7f070001;
    }
    public static final class string {
        public static final int accountNeededToast=0x7f040036;
        public static final int accountNotValidToast=0x7f040037;
        public static final int address=0x7f04001a;
        public static final int addressContactLayout=0x7f04001f;
        public static final int altro=0x7f040007;
        public static final int app_name=0x7f040001;
        public static final int attention=0x7f04000a;
        public static final int body=0x7f040033;
        public static final int caricamentoInCorso=0x7f040011;
        public static final int contatti=0x7f040005;
        public static final int dataDownloadInformation=0x7f04000b;
        public static final int defaultEmailContactSubject=0x7f040013;
        public static final int disablingInProgress=0x7f04001d;
        public static final int emailContactLayout=0x7f040021;
        public static final int enablingInProgress=0x7f04001b;
        public static final int enlrageWithPinch=0x7f04001c;
        public static final int externalMemoryNotAvailable=0x7f04002f;
        public static final int faxContactLayout=0x7f040023;
        public static final int fotogallery=0x7f040004;
        public static final int googleMapsClassNotFound=0x7f04002e;
        public static final int hello=0x7f040000;
        public static final int hello_world=0x7f04003c;
        public static final int home=0x7f040002;
        public static final int info=0x7f040025;
        public static final int internetConnectionRequired=0x7f04000c;
        public static final int links=0x7f040006;
        public static final int logo=0x7f04000d;
        public static final int main_label=0x7f040030;
        public static final int menu_settings=0x7f04003d;
        public static final int news=0x7f040026;
        public static final int newsDate=0x7f040028;
        public static final int newsList=0x7f040027;
        public static final int newsListWhen=0x7f04002b;
        public static final int newsTime=0x7f040029;
        public static final int newsWhen=0x7f04002a;
        public static final int noEmailApp=0x7f040034;
        public static final int noImageFound=0x7f040017;
        public static final int noLinkFound=0x7f040014;
        public static final int noNewsActive=0x7f040016;
        public static final int noNewsFound=0x7f040015;
        public static final int noProductsFound=0x7f040018;
        public static final int noVideosMessage=0x7f040012;
        public static final int notFound=0x7f04002c;
        public static final int notificationFails=0x7f040035;
        public static final int notificationUnsupported=0x7f04003a;
        public static final int notificationcheckbox=0x7f04000f;
        public static final int ok=0x7f04000e;
        public static final int personalPage=0x7f040031;
        public static final int personals=0x7f040009;
        public static final int positionUnavailable=0x7f04002d;
        public static final int products=0x7f040003;
        public static final int productsInfo=0x7f040019;
        public static final int requestInfo=0x7f040010;
        public static final int siteContactLayout=0x7f040022;
        public static final int skypeContactLayout=0x7f040024;
        public static final int splash=0x7f04003b;
        public static final int telephoneContactLayout=0x7f040020;
        public static final int title=0x7f040032;
        public static final int title_activity_test=0x7f04003e;
        public static final int tooMuchApps=0x7f040038;
        public static final int traceRoute=0x7f04001e;
        public static final int tryLater=0x7f040039;
        public static final int videos=0x7f040008;
    }
    public static final class style {
        public static final int ActionButton=0x7f060000;
        public static final int TextAppearance=0x7f060001;
        public static final int TextAppearance_ActionButton=0x7f060002;
    }
    public static final class styleable {
        /** Attributes that can be used with a HelloGallery.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #HelloGallery_android_galleryItemBackground it.telsatro.android.sk155523:android_galleryItemBackground}</code></td><td></td></tr>
           </table>
           @see #HelloGallery_android_galleryItemBackground
         */
        public static final int[] HelloGallery = {
            0x0101004c
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#galleryItemBackground}
          attribute's value can be found in the {@link #HelloGallery} array.


          <p>Must be a reference to another
             resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>"
             or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>/]<i>name</i></code>"
             or a generic resource ID.
          @attr name android:galleryItemBackground
        */
        public static final int HelloGallery_android_galleryItemBackground = 0;
    };
}
