package cz.muni.fi.android.ario;

public final class R {
    public static final class attr {
        public static final int background=0x7f010001;
        public static final int image=0x7f010000;
        public static final int text=0x7f010002;
    }
    public static final class color {
        public static final int black=0x7f050000;
        public static final int blue=0x7f050005;
        public static final int green=0x7f050004;
        public static final int grey=0x7f050002;
        public static final int red=0x7f050003;
        public static final int white=0x7f050001;
        public static final int yellow=0x7f050006;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icom_deselect_instance=0x7f020001;
        public static final int icon_add_instance=0x7f020002;
        public static final int icon_bg_green=0x7f020003;
        public static final int icon_bg_grey=0x7f020004;
        public static final int icon_bg_red=0x7f020005;
        public static final int icon_bg_white=0x7f020006;
        public static final int icon_bg_yellow=0x7f020007;
        public static final int icon_delete_hierarchy=0x7f020008;
        public static final int icon_delete_instance=0x7f020009;
        public static final int icon_delete_instance_preserve=0x7f02000a;
        public static final int icon_delete_instance_simple=0x7f02000b;
        public static final int icon_deselect_instance=0x7f02000c;
        public static final int icon_disabled=0x7f02000d;
        public static final int icon_edit_instance_name=0x7f02000e;
        public static final int icon_enabled=0x7f02000f;
        public static final int icon_gps_usage=0x7f020010;
        public static final int icon_help=0x7f020011;
        public static final int icon_imode_camera_freemove=0x7f020012;
        public static final int icon_imode_camera_vertical=0x7f020013;
        public static final int icon_imode_model_absolute=0x7f020014;
        public static final int icon_imode_model_relative=0x7f020015;
        public static final int icon_release_hierarchy=0x7f020016;
        public static final int icon_release_instance=0x7f020017;
        public static final int icon_release_instance_preserve=0x7f020018;
        public static final int icon_release_instance_simple=0x7f020019;
        public static final int icon_remove_instance=0x7f02001a;
        public static final int icon_rolled=0x7f02001b;
        public static final int icon_screenshot=0x7f02001c;
        public static final int icon_select_instance=0x7f02001d;
        public static final int icon_select_master_instance=0x7f02001e;
        public static final int icon_selected=0x7f02001f;
        public static final int interactivity_move=0x7f020020;
        public static final int interactivity_rotate1=0x7f020021;
        public static final int interactivity_rotate2=0x7f020022;
        public static final int interactivity_zoom=0x7f020023;
        public static final int interactivity_zoom2=0x7f020024;
        public static final int item_master=0x7f020025;
        public static final int item_normal=0x7f020026;
        public static final int item_selected=0x7f020027;
        public static final int item_subinstance=0x7f020028;
        public static final int m_church=0x7f020029;
        public static final int m_cone=0x7f02002a;
        public static final int m_cube=0x7f02002b;
        public static final int m_house_yellow=0x7f02002c;
        public static final int m_wood=0x7f02002d;
    }
    public static final class id {
        public static final int active_instance=0x7f070035;
        public static final int add_instance=0x7f070031;
        public static final int b_cancel=0x7f070006;
        public static final int b_ok=0x7f070005;
        public static final int clear=0x7f070011;
        public static final int container=0x7f07000d;
        public static final int content=0x7f070017;
        public static final int controls_help=0x7f07000a;
        public static final int delete_hierarchy=0x7f070029;
        public static final int delete_instance=0x7f070028;
        public static final int delete_instance_ender=0x7f070026;
        public static final int delete_instance_preserve=0x7f070027;
        public static final int delete_instance_selection=0x7f070025;
        public static final int delete_instance_starter=0x7f070024;
        public static final int delete_instance_wrapper=0x7f070022;
        public static final int delete_save=0x7f07003f;
        public static final int deselect_instance=0x7f070033;
        public static final int edit_name=0x7f070004;
        public static final int edit_scene_name=0x7f070012;
        public static final int finger_count=0x7f07003a;
        public static final int glossaryHelpFragment=0x7f070000;
        public static final int glossary_help=0x7f07000b;
        public static final int gps_status=0x7f07001e;
        public static final int gps_usage=0x7f07001d;
        public static final int gui=0x7f07001c;
        public static final int heading=0x7f070037;
        public static final int help=0x7f07000e;
        public static final int i_mode=0x7f070020;
        public static final int i_mode_bg=0x7f070016;
        public static final int i_mode_camera_free_move=0x7f07001b;
        public static final int i_mode_camera_vertical=0x7f07001a;
        public static final int i_mode_model_absolute=0x7f070019;
        public static final int i_mode_model_relative=0x7f070018;
        public static final int i_mode_selection=0x7f070021;
        public static final int i_mode_wrapper=0x7f07001f;
        public static final int iconHelpFragment=0x7f070001;
        public static final int icons_help=0x7f070009;
        public static final int instance_count=0x7f07003e;
        public static final int instances=0x7f070015;
        public static final int load=0x7f070010;
        public static final int mainFragment=0x7f070003;
        public static final int menu_container=0x7f070007;
        public static final int models=0x7f070014;
        public static final int optionsFragment=0x7f070002;
        public static final int release_hierarchy=0x7f070030;
        public static final int release_instance=0x7f07002f;
        public static final int release_instance_ender=0x7f07002d;
        public static final int release_instance_preserve=0x7f07002e;
        public static final int release_instance_selection=0x7f07002c;
        public static final int release_instance_starter=0x7f07002b;
        public static final int release_instance_wrapper=0x7f070023;
        public static final int save=0x7f07000f;
        public static final int save_button=0x7f070013;
        public static final int saves=0x7f07000c;
        public static final int scene_name=0x7f07003c;
        public static final int scene_save=0x7f07003b;
        public static final int scene_time=0x7f07003d;
        public static final int screenshot=0x7f070038;
        public static final int select_instance=0x7f070032;
        public static final int set_instance_name=0x7f070034;
        public static final int set_master_instance=0x7f07002a;
        public static final int text=0x7f070008;
        public static final int warning=0x7f070039;
        public static final int world_wrapper=0x7f070036;
    }
    public static final class layout {
        public static final int activity_glossary_help=0x7f030000;
        public static final int activity_help=0x7f030001;
        public static final int activity_icon_help=0x7f030002;
        public static final int activity_interactivity_help=0x7f030003;
        public static final int activity_load=0x7f030004;
        public static final int activity_main=0x7f030005;
        public static final int activity_options=0x7f030006;
        public static final int activity_save=0x7f030007;
        public static final int edit_name_layout=0x7f030008;
        public static final int fragment_controls_help=0x7f030009;
        public static final int fragment_glossary_help=0x7f03000a;
        public static final int fragment_help=0x7f03000b;
        public static final int fragment_icons_help=0x7f03000c;
        public static final int fragment_load=0x7f03000d;
        public static final int fragment_main=0x7f03000e;
        public static final int fragment_options=0x7f03000f;
        public static final int fragment_save=0x7f030010;
        public static final int fragment_yes_or_no=0x7f030011;
        public static final int list_one_column=0x7f030012;
        public static final int list_two_column=0x7f030013;
        public static final int my_button=0x7f030014;
        public static final int my_button_selection=0x7f030015;
        public static final int part_overlay=0x7f030016;
        public static final int save_item=0x7f030017;
    }
    public static final class raw {
        public static final int fragment_shader=0x7f040000;
        public static final int fragment_shader_fast=0x7f040001;
        public static final int fragment_shader_yellow=0x7f040002;
        public static final int fragment_shader_yellow_fast=0x7f040003;
        public static final int m_bench=0x7f040004;
        public static final int m_chair=0x7f040005;
        public static final int m_church=0x7f040006;
        public static final int m_cone=0x7f040007;
        public static final int m_cube=0x7f040008;
        public static final int m_house_yellow=0x7f040009;
        public static final int m_shelf=0x7f04000a;
        public static final int m_table=0x7f04000b;
        public static final int m_tea_table=0x7f04000c;
        public static final int vertex_shader=0x7f04000d;
        public static final int vertex_shader_fast=0x7f04000e;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int loading=0x7f060001;
    }
    public static final class styleable {
        /** Attributes that can be used with a helpItemAttr.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #helpItemAttrs_background cz.muni.fi.android.ario:background}</code></td><td></td></tr>
           <tr><td><code>{@link #helpItemAttrs_image cz.muni.fi.android.ario:image}</code></td><td></td></tr>
           <tr><td><code>{@link #helpItemAttrs_text cz.muni.fi.android.ario:text}</code></td><td></td></tr>
           </table>
           @see #helpItemAttrs_background
           @see #helpItemAttrs_image
           @see #helpItemAttrs_text
         */
        public static final int[] helpItemAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link cz.muni.fi.android.ario.R.attr#background}
          attribute's value can be found in the {@link #helpItemAttrs} array.


          <p>Must be a reference to another 
resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" 
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          @attr name cz.muni.fi.android.ario:background
        */
        public static final int helpItemAttrs_background = 1;
        /**
          <p>This symbol is the offset where the {@link cz.muni.fi.android.ario.R.attr#image}
          attribute's value can be found in the {@link #helpItemAttrs} array.


          <p>Must be a reference to another 
resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" 
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          @attr name cz.muni.fi.android.ario:image
        */
        public static final int helpItemAttrs_image = 0;
        /**
          <p>This symbol is the offset where the {@link cz.muni.fi.android.ario.R.attr#text}
          attribute's value can be found in the {@link #helpItemAttrs} array.


          <p>Must be a reference to another 
resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" 
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          @attr name cz.muni.fi.android.ario:text
        */
        public static final int helpItemAttrs_text = 2;
    };
}
