package com.valbeza.res;

import com.valbeza.app.R;

/**
 * The app's resources under the names that the dice and message-bar views use; each name
 * resolves to R's value.
 */
public final class AppResources {

    public static final class layout {
        public static final int dice_view = R.layout.dice_view;
        public static final int dice_view_large = R.layout.dice_view_large;
        public static final int app_msg = R.layout.app_msg;
    }

    public static final class id {
        public static final int dice_left = R.id.dice_left;
        public static final int dice_center = R.id.dice_center;
        public static final int dice_right = R.id.dice_right;
    }

    public static final class color {
        public static final int alert = R.color.alert;
        public static final int confirm = R.color.confirm;
        public static final int transparent = R.color.transparent;
        public static final int black = R.color.black;
        public static final int blue1_new_cece = R.color.blue1_new_cece;
        public static final int blue2_new_cece = R.color.blue2_new_cece;
        public static final int dice_a1 = R.color.dice_a1;
        public static final int dice_a2 = R.color.dice_a2;
        public static final int dice_b1 = R.color.dice_b1;
        public static final int dice_b2 = R.color.dice_b2;
        public static final int dice_c1 = R.color.dice_c1;
        public static final int dice_c2 = R.color.dice_c2;
        public static final int dice_d1 = R.color.dice_d1;
        public static final int dice_d2 = R.color.dice_d2;
        public static final int dice_e1 = R.color.dice_e1;
        public static final int dice_e2 = R.color.dice_e2;
        public static final int dice_f1 = R.color.dice_f1;
        public static final int dice_f2 = R.color.dice_f2;
        public static final int dice_g1 = R.color.dice_g1;
        public static final int dice_g2 = R.color.dice_g2;
        public static final int dice_h1 = R.color.dice_h1;
        public static final int dice_h2 = R.color.dice_h2;
        public static final int dice_i1 = R.color.dice_i1;
        public static final int dice_i2 = R.color.dice_i2;
        public static final int dice_j1 = R.color.dice_j1;
        public static final int dice_j2 = R.color.dice_j2;
        public static final int dice_k1 = R.color.dice_k1;
        public static final int dice_k2 = R.color.dice_k2;
        public static final int dice_l1 = R.color.dice_l1;
        public static final int dice_l2 = R.color.dice_l2;
        public static final int dice_A1 = R.color.dice_A1;
        public static final int dice_A2 = R.color.dice_A2;
        public static final int dice_B1 = R.color.dice_B1;
        public static final int dice_B2 = R.color.dice_B2;
        public static final int dice_C1 = R.color.dice_C1;
        public static final int dice_C2 = R.color.dice_C2;
        public static final int dice_D1 = R.color.dice_D1;
        public static final int dice_D2 = R.color.dice_D2;
        public static final int dice_E1 = R.color.dice_E1;
        public static final int dice_E2 = R.color.dice_E2;
        public static final int dice_F1 = R.color.dice_F1;
        public static final int dice_F2 = R.color.dice_F2;
        public static final int dice_G1 = R.color.dice_G1;
        public static final int dice_G2 = R.color.dice_G2;
        public static final int dice_H1 = R.color.dice_H1;
        public static final int dice_H2 = R.color.dice_H2;
        public static final int dice_I1 = R.color.dice_I1;
        public static final int dice_I2 = R.color.dice_I2;
        public static final int dice_J1 = R.color.dice_J1;
        public static final int dice_J2 = R.color.dice_J2;
        public static final int dice_K1 = R.color.dice_K1;
        public static final int dice_K2 = R.color.dice_K2;
        public static final int dice_L1 = R.color.dice_L1;
        public static final int dice_L2 = R.color.dice_L2;
    }

    public static final class styleable {
        public static final int[] DiceView = R.styleable.DiceView;
        public static final int DiceView_type = R.styleable.DiceView_type;
    }
}
