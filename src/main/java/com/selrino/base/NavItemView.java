/*
 * Drawer-menu row that inflates an icon-and-title layout into this LinearLayout and fills it from
 * the nav_item styleable attributes. Every constructor funnels into initView, which looks up both
 * child views, applies only the attributes that were given, and then adds the inflated layout as
 * this view's child. The setters let code change the icon, title and text color later through the
 * same child views, and the getters expose those views.
 */
package com.selrino.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrino.R;

//--Compound view used as a drawer menu item (Icon - Title)
public class NavItemView extends LinearLayout {
    //region Variables
    private TextView mTxtItemTitle;
    private ImageView mImgItemIcon;
    private String title = "";
    private Drawable img = null;
    private Drawable bg = null;
    private int imgPadding = 0;
    private int txtColor = 0;
    //endregion

    //region Constructors
    public NavItemView(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public NavItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public NavItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    //endregion

    //region Initializer
    private void initView(@NonNull Context context,
                          @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        // Inflated without a parent, so addView at the end gives it default LinearLayout layout
        // params.
        View view = View.inflate(getContext(), R.layout.drawer_menu_single_item, null);

        //--initialize views
        mImgItemIcon = view.findViewById(R.id.img_item_icon);
        mTxtItemTitle = view.findViewById(R.id.txt_item_title);

        // When built from code without attributes, nothing is applied and the title keeps the text
        // from the layout file.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.nav_item,
                    defStyleAttr,
                    0);

            //--initalize variables
            title = typedArray.getString(R.styleable.nav_item_title);
            img = typedArray.getDrawable(R.styleable.nav_item_img);
            bg = typedArray.getDrawable(R.styleable.nav_item_background);
            // getDimension returns pixels as a float and the cast truncates, so 12.6 becomes 12;
            // zero padding is never applied.
            imgPadding = (int) typedArray.getDimension(R.styleable.nav_item_img_padding, 0);
            // Zero means unset, so a fully transparent color is never applied, here or in
            // setTxtColor.
            txtColor = typedArray.getColor(R.styleable.nav_item_text_color, 0);
            // Recycled only after every value has been read from the array.
            typedArray.recycle();

            //-Now set values to components
            if (img != null)
                mImgItemIcon.setImageDrawable(img);

            if (bg != null)
                mImgItemIcon.setBackground(bg);

            if (imgPadding != 0)
                mImgItemIcon.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);

            if (txtColor != 0)
                mTxtItemTitle.setTextColor(txtColor);

            // Runs even when the title attribute is absent, in which case getString returns null
            // and the title shows no text.
            mTxtItemTitle.setText(title);
        }

        addView(view);
    }
    //endregion

    //region Getters and Setters

    public ImageView getImgItemIcon() {
        return mImgItemIcon;
    }

    public int getTxtColor() {
        return txtColor;
    }

    public TextView getTxtItemTitle() {
        return mTxtItemTitle;
    }

    /**
     * A null drawable is stored but leaves the currently shown icon in place.
     */
    public void setImg(Drawable kImg) {
        this.img = kImg;

        if (img != null)
            mImgItemIcon.setImageDrawable(img);
    }

    /**
     * Only swaps the stored reference; the icon in the inflated layout stays, but later setImg
     * calls act on the given view.
     */
    public void setImgItemIcon(ImageView kImgItemIcon) {
        this.mImgItemIcon = kImgItemIcon;
    }

    public void setTitle(String kTitle) {
        this.title = kTitle;
        mTxtItemTitle.setText(title);
    }

    /**
     * As in initView, zero is treated as no color and leaves the current text color.
     */
    public void setTxtColor(int kTxtColor) {
        this.txtColor = kTxtColor;

        if (txtColor != 0)
            mTxtItemTitle.setTextColor(txtColor);
    }

    public void setTxtItemTitle(TextView kTxtItemTitle) {
        this.mTxtItemTitle = kTxtItemTitle;
    }
    //endregion
}
