/*
 * Shows three dice faces from a string of three numbers joined by 'x', such as "3x11x7", and
 * animates a roll. setDataUrl finds the two separators and stores them in shared fields, then
 * bindLeft, bindCenter and bindRight each take their slice: the first two map 1 to 12 onto letters
 * drawn in the AstroData typeface with per-face colours, and the third shows the number itself.
 * roll(true, cb) starts a chain of handler messages that shows 20 random faces, then reports and
 * draws the value stored by setData, so setData must be called before that chain ends.
 */
package com.valbeza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeza.app.R;
import com.valbeza.common.AstroData;

public class DiceView extends LinearLayout {

    /**
     * Twelve entries each, the same count as the 1 to 12 values a die takes.
     */
    public static final String[] planets = new String[]{"太阳","月亮","水星","金星","火星","木星","土星","天王","海王","冥王"
            ,"北交","南交"};

    public static final String[] zodiacSigns = new String[]{"白羊","金牛","双子","巨蟹","狮子","处女","天秤","天蝎","射手"
            ,"魔羯","水瓶","双鱼"};

    private Context context;
    private TextView leftView, centerView, rightView;
    private Typeface typeface;

    /**
     * Indexes of the first and second 'x' in the current string; setDataUrl writes them before the
     * bind methods read them.
     */
    private int firstSeparator;
    private int secondSeparator;

    private char letter = 'A';
    /**
     * Handler messages processed in the current roll; reset to 0 when the roll ends.
     */
    private int tickCount = 0;

    private DataCallback callback;

    /**
     * Final result drawn at the end of a roll; set only through setData, never by roll itself.
     */
    private String dataUrl;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so the ticks
     * run on that thread, normally the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Message 1 is one animation tick. roll(true, ...) posts the first one at once and
                // each tick reposts after 50: ticks 1 to 19 show a random face and tick 20, 950
                // after the start, ends the roll, so 20 random faces appear in all, counting the
                // one roll(true, ...) draws itself.
                case 1:
                    tickCount++;
                    if (tickCount < 20) {
                        roll(false, callback);
                        handler.sendEmptyMessageDelayed(1, 50);
                    } else {
                        // The callback hears of the stored result before it is drawn; dataUrl must
                        // be non-null here, since setDataUrl calls indexOf on it.
                        if (callback != null) {
                            callback.onDataReady(dataUrl);
                        }
                        tickCount = 0;
                        setDataUrl(dataUrl);
                        // Clears every message still queued on this handler, so no tick runs after
                        // the roll ends.
                        handler.removeCallbacksAndMessages(null);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Binds only the context: no layout is inflated, so the three dice views and the typeface stay
     * unset.
     */
    public DiceView(Context context) {
        super(context);
        this.context = context;
    }

    public DiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Cached once here for the centre and right faces; bindLeft fetches the typeface anew on
        // each call.
        typeface = AstroData.getTypeface(this.context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiceView);

        int type = typedArray.getInt(R.styleable.DiceView_type, 0);

        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The type attribute defaults to 0, the large layout. Values other than 0 or 1 inflate
        // nothing, so the three views below stay null and mutate() throws.
        if (type == 1) {
            inf.inflate(R.layout.dice_view, this);
        } else if (type == 0) {
            inf.inflate(R.layout.dice_view_large, this);
        }

        // These ids must exist in both dice layouts, and their backgrounds must be
        // GradientDrawable shapes, since the bind methods cast them.
        leftView = (TextView) findViewById(R.id.dice_left);
        centerView = (TextView) findViewById(R.id.dice_center);
        rightView = (TextView) findViewById(R.id.dice_right);
        // Each die recolours its own shape, not the state it shares with every other DiceView.
        leftView.getBackground().mutate();
        centerView.getBackground().mutate();
        rightView.getBackground().mutate();
        typedArray.recycle();
    }

    /**
     * Each part is (int)(Math.random()*100 % 12 + 1), which is always 1 to 12: random()*100 lies
     * in [0,100), so the remainder lies in [0,12). Because 100 is not a multiple of 12, faces 1 to
     * 4 each come up with chance 9/100 and faces 5 to 12 with 8/100.
     */
    public static String randomDice(){
        return ((int)(Math.random()*100%12+1)) + "x" + ((int)(Math.random()*100%12+1)) +"x" + ((int)(Math.random()*100%12+1));
    }

    /**
     * Stores the result without drawing it; the final tick of a roll draws it.
     */
    public void setData(String dataUrl){
        this.dataUrl = dataUrl;
    }

    /**
     * Returns the stored value, not the random face currently on screen.
     */
    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl){
        // Needs two 'x' separators: with only one, secondSeparator is -1 and bindCenter's
        // substring throws. For "3x11x7" the two indexes are 1 and 4.
        firstSeparator = dataUrl.indexOf("x");
        secondSeparator = dataUrl.indexOf("x", firstSeparator+1);

        //bind 1st Item
        bindLeft(dataUrl);

        //bind 2nd Item
        bindCenter(dataUrl);

        //bind 3rd Item
        bindRight(dataUrl);
    }

    /**
     * With isFirst true, posts the first tick at once and draws a random face; the ticks call this
     * again with false, so only the first call starts the chain. Each call also replaces the
     * callback that the final tick uses.
     */
    public void roll(boolean isFirst, DataCallback callback){
        if (isFirst){
            handler.sendEmptyMessage(1);
        }

        // Same formula as randomDice, so the animated faces share its 1 to 12 range.
        String dataUrl = ((int)(Math.random()*100%12+1)) + "x" + ((int)(Math.random()*100%12+1)) +"x" + ((int)(Math.random()*100%12+1));
        this.setDataUrl(dataUrl);
        this.callback = callback;
    }

    private void bindLeft(String dataUrl) {
        // Text from just after the first ':' up to the first 'x'; with no ':' indexOf gives -1, so
        // the slice starts at 0. For "3x11x7" the slice is "3".
        String data = dataUrl.substring(dataUrl.indexOf(":")+1,firstSeparator);
        char leftLetter;
        if (data != null ){
           // Maps 1 to 12 onto 'a' to 'l', e.g. 3 + 'a' - 1 = 'c'; 11 and 12 give 'k' and 'l',
           // which the next lines swap for 't' and 'u'. A slice that is not a number throws
           // NumberFormatException.
           leftLetter = (char)(Integer.parseInt(data)+'a'-1);
            if (leftLetter == 'k') {
                leftLetter = 't';
            }else if (leftLetter == 'l'){
                leftLetter = 'u';
            }
            leftView.setTypeface(AstroData.getTypeface(context));
            leftView.setText(leftLetter+"");

            // Reset to black first, so a value outside 1 to 12 that matches no branch below shows
            // black text, while its background keeps the colours of the previous face.
            leftView.setTextColor(getResources().getColor(R.color.black));

            // Each branch takes text and stroke colour from the face's ...1 colour and fill from
            // its ...2 colour, with a 1 dp stroke; 't' and 'u' use the k and l colour pairs.
            if (leftLetter == 'a'){
                leftView.setTextColor(getResources().getColor(R.color.dice_a1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_a2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_a1));
            }else if (leftLetter == 'b'){
                leftView.setTextColor(getResources().getColor(R.color.dice_b1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_b2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_b1));
            }else if (leftLetter == 'c'){
                leftView.setTextColor(getResources().getColor(R.color.dice_c1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_c2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_c1));
            }else if (leftLetter == 'd'){
                leftView.setTextColor(getResources().getColor(R.color.dice_d1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_d2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_d1));
            }else if (leftLetter == 'e'){
                leftView.setTextColor(getResources().getColor(R.color.dice_e1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_e2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_e1));
            }else if (leftLetter == 'f'){
                leftView.setTextColor(getResources().getColor(R.color.dice_f1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_f2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_f1));
            }else if (leftLetter == 'g'){
                leftView.setTextColor(getResources().getColor(R.color.dice_g1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_g2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_g1));
            }else if (leftLetter == 'h'){
                leftView.setTextColor(getResources().getColor(R.color.dice_h1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_h2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_h1));
            }else if (leftLetter == 'i'){
                leftView.setTextColor(getResources().getColor(R.color.dice_i1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_i2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_i1));
            }else if (leftLetter == 'j'){
                leftView.setTextColor(getResources().getColor(R.color.dice_j1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_j2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_j1));
            }else if (leftLetter == 't'){
                leftView.setTextColor(getResources().getColor(R.color.dice_k1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_k2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_k1));
            }else if (leftLetter == 'u'){
                leftView.setTextColor(getResources().getColor(R.color.dice_l1));
                GradientDrawable gradientDrawable = (GradientDrawable) leftView.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.dice_l2));
                gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_l1));
            }

        }
    }

    private void bindCenter(String dataUrl) {
        // Text between the two separators; for "3x11x7" it is "11".
        String data = dataUrl.substring(firstSeparator+1,secondSeparator);
        if (data != null){
            // 1 to 12 map onto 'A' to 'L' with no swaps, so "11" gives 'K'.
            letter = (char)(Integer.parseInt(data)+'A'-1);
        }
        centerView.setTypeface(typeface);
        centerView.setText(letter+"");

        // Same colour scheme as bindLeft, ...1 for text and stroke and ...2 for fill; a letter
        // outside 'A' to 'L' keeps both the text and background colours of the previous face.
        if (letter == 'A') {
            centerView.setTextColor(getResources().getColor(R.color.dice_A1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_A2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_A1));
        } else if (letter == 'B'){
            centerView.setTextColor(getResources().getColor(R.color.dice_B1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_B2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_B1));
        } else if (letter == 'C'){
            centerView.setTextColor(getResources().getColor(R.color.dice_C1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_C2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_C1));
        } else if (letter == 'D'){
            centerView.setTextColor(getResources().getColor(R.color.dice_D1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_D2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_D1));
        } else if (letter == 'E'){
            centerView.setTextColor(getResources().getColor(R.color.dice_E1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_E2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_E1));
        } else if (letter == 'F'){
            centerView.setTextColor(getResources().getColor(R.color.dice_F1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_F2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_F1));
        } else if (letter == 'G'){
            centerView.setTextColor(getResources().getColor(R.color.dice_G1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_G2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_G1));
        } else if (letter == 'H'){
            centerView.setTextColor(getResources().getColor(R.color.dice_H1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_H2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_H1));
        } else if (letter == 'I'){
            centerView.setTextColor(getResources().getColor(R.color.dice_I1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_I2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_I1));
        } else if (letter == 'J'){
            centerView.setTextColor(getResources().getColor(R.color.dice_J1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_J2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_J1));
        } else if (letter == 'K'){
            centerView.setTextColor(getResources().getColor(R.color.dice_K1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_K2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_K1));
        } else if (letter == 'L'){
            centerView.setTextColor(getResources().getColor(R.color.dice_L1));
            GradientDrawable gradientDrawable = (GradientDrawable) centerView.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.dice_L2));
            gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.dice_L1));
        }

    }

    private void bindRight(String dataUrl) {
        // Everything after the second 'x', shown as is, so "3x11x7" shows "7"; unlike the other
        // two faces it is neither parsed nor mapped.
        String data = dataUrl.substring(secondSeparator+1);
        rightView.setTypeface(typeface);
        rightView.setText(data+"");
        // Fixed colours for every value, unlike the per-face colours of the other two dice.
        rightView.setTextColor(getResources().getColor(R.color.blue1_new_cece));
        GradientDrawable gradientDrawable = (GradientDrawable) rightView.getBackground();
        gradientDrawable.setColor(getResources().getColor(R.color.blue2_new_cece));
        gradientDrawable.setStroke(AstroData.dpToPx(getContext(),1),getResources().getColor(R.color.blue1_new_cece));
    }


    /**
     * Implemented by the caller of roll; onDataReady receives the value stored by setData when the
     * 20th tick runs.
     */
    public interface DataCallback {

        void onDataReady(String dataUrl);
    }
}
