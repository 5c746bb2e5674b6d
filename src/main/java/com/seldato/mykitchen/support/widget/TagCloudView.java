/*
 * Lays out clickable tag labels, either wrapped over several rows or in one row that ends with an
 * overflow label and a right-hand image. setTags turns each Lable into an inflated TextView child
 * that carries the TYPE_TEXT_NORMAL marker and reports its index on click. onMeasure measures all
 * children and adds the single-row extras when needed. It then calls a height helper that both
 * totals the height and places every child through direct layout calls, so positions come from the
 * measure pass and onLayout does nothing.
 */
package com.seldato.mykitchen.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.Lable;
import com.seldato.mykitchen.support.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class TagCloudView extends ViewGroup {

    /**
     * Marks a child as a tag label; the single-row loop compares child tags to this exact Integer
     * object by reference, and setTags stores this same object.
     */
    private static final Integer TYPE_TEXT_NORMAL = 1;

    private static final String TAG = TagCloudView.class.getSimpleName();
    private LayoutInflater mInflater;
    private OnTagClickListener onTagClickListener;

    private float mTagSize;
    private int mTagColor;
    private int mBackground;
    private int mViewBorder;
    private int mTagBorderHor;
    private int mTagBorderVer;
    private boolean mCanTagClick;
    private int mRightImageResId;
    private boolean mSingleLine;
    private boolean mShowRightImage;
    private boolean mShowEndText;
    private String endTextString;
    private int mTagResId;
    private int sizeWidth;
    private int sizeHeight;
    /**
     * Used only in single-row mode; their measured sizes feed the fit checks, and endTextWidth
     * drops to zero once the overflow label is removed.
     */
    private ImageView imageView = null;
    private int imageWidth;
    private int imageHeight;
    private int endTextWidth = 0;
    private int endTextHeight = 0;
    private TextView endText = null;
    private List<Lable> tags;
    /**
     * Holds the TextViews from the last setTags call, in tag order.
     */
    List<TextView> textViewList = new ArrayList<>();

    private static final boolean DEFAULT_CAN_TAG_CLICK = true;
    private static final boolean DEFAULT_SHOW_RIGHT_IMAGE = true;
    private static final boolean DEFAULT_SHOW_END_TEXT = true;
    private static final String DEFAULT_END_TEXT_STRING = " … ";
    private static final int DEFAULT_TAG_RESID = R.layout.item_tag;
    private static final int DEFAULT_TEXT_SIZE = 15;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_TEXT_BACKGROUND = R.drawable.selector_simple_circle_white;
    private static final int DEFAULT_VIEW_BORDER = 20;
    private static final int DEFAULT_TEXT_BORDER_HORIZONTAL = 20;
    private static final int DEFAULT_TEXT_BORDER_VERTICAL = 15;
    private static final boolean DEFAULT_SINGLE_LINE = false;
    private static final int DEFAULT_RIGHT_IMAGE = R.mipmap.ic_right;

    public List<TextView> getTextViewList() {
        return textViewList;
    }

    public void setTextViewList(List<TextView> textViewList) {
        this.textViewList = textViewList;
    }

    public TagCloudView(Context context) {
        this(context, null);
        this.context = context;
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    Context context;

    public TagCloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Reads attributes by position in the TagCloudView styleable; each unset one falls back to
        // its DEFAULT_ constant (the border defaults are raw pixels), while endTextString stays
        // null.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyle, defStyle);
        mTagSize = ta.getInteger(3, DEFAULT_TEXT_SIZE);
        mTagColor = ta.getColor(1, DEFAULT_TEXT_COLOR);
        mBackground = ta.getResourceId(0, DEFAULT_TEXT_BACKGROUND);
        mViewBorder = ta.getDimensionPixelSize(2, DEFAULT_VIEW_BORDER);
        mTagBorderHor = ta.getDimensionPixelSize(6, DEFAULT_TEXT_BORDER_HORIZONTAL);
        mTagBorderVer = ta.getDimensionPixelSize(5, DEFAULT_TEXT_BORDER_VERTICAL);
        mCanTagClick = ta.getBoolean(12, DEFAULT_CAN_TAG_CLICK);
        mRightImageResId = ta.getResourceId(11, DEFAULT_RIGHT_IMAGE);
        mSingleLine = ta.getBoolean(7, DEFAULT_SINGLE_LINE);
        mShowRightImage = ta.getBoolean(9, DEFAULT_SHOW_RIGHT_IMAGE);
        mShowEndText = ta.getBoolean(8, DEFAULT_SHOW_END_TEXT);
        endTextString = ta.getString(10);
        mTagResId = ta.getResourceId(13, DEFAULT_TAG_RESID);
        ta.recycle();
    }

    /**
     * In single-row mode with tag clicks disabled, every touch is intercepted, so no child
     * receives it; otherwise the ViewGroup default applies.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //如果tag不能点击且是单行模式，拦截事件不传递
        return !mCanTagClick && mSingleLine || super.onInterceptTouchEvent(event);
    }

    /**
     * Positions are set by child.layout calls in getSingleTotalHeight and getMultiTotalHeight
     * during onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out in onMeasure
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        //测量子View的大小
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        //首先测量单行模式下的尺寸
        initSingleLineView(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = mTagBorderVer;
        int totalHeight = mSingleLine ? getSingleTotalHeight(width, height) : getMultiTotalHeight(width, height);
        // Width is always the spec size; height is the spec size only under EXACTLY, otherwise the
        // helper's total.
        setMeasuredDimension(sizeWidth, heightMode == MeasureSpec.EXACTLY ? sizeHeight : totalHeight);
    }

    /**
     * 初始化，测量单行模式下的相关内容宽高
     */
    private void initSingleLineView(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on every measure pass but creates the image and the overflow label only when they
        // are not already children. setTags removes them with all other views, so they are rebuilt
        // after a new tag set.
        if (mSingleLine) {
            if (mShowRightImage && indexOfChild(imageView) < 0) {
                imageView = new ImageView(getContext());
                imageView.setImageResource(mRightImageResId);
                // The image is a fixed 10dp square and is measured before being added, so its size
                // is known for the fit checks.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(context, 10), CommonUtil.dip2px(context, 10)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                measureChild(imageView, widthMeasureSpec, heightMeasureSpec);
                imageWidth = imageView.getMeasuredWidth();
                imageHeight = imageView.getMeasuredHeight();
                addView(imageView);
            }
            if (mShowEndText && indexOfChild(endText) < 0) {
                endText = (TextView) mInflater.inflate(mTagResId, null);
                if (mTagResId == R.layout.item_tag) {//默认item 加载基本属性
                    endText.setBackgroundResource(mBackground);
                    endText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                    endText.setTextColor(mTagColor);
                }
                ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                endText.setLayoutParams(parms);
                endText.setText(endTextString == null || endTextString.equals("") ? DEFAULT_END_TEXT_STRING : endTextString);
                measureChild(endText, widthMeasureSpec, heightMeasureSpec);
                endTextHeight = endText.getMeasuredHeight();
                endTextWidth = endText.getMeasuredWidth();
                addView(endText);
                // The overflow label reports position -1, which keeps it apart from the real tag
                // indexes 0 and up.
                endText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null)
                            onTagClickListener.onTagClick(-1);
                    }
                });
            }
        }
    }

    /**
     * 单行模式下测量总高度
     *
     * @param width  当前已经测量宽度
     * @param height 当前已经测量高度
     * @return 返回当前模式总高度
     */
    private int getSingleTotalHeight(int width, int height) {

        width += mViewBorder;
        int textWidth = getTextTotalWidth();
        // Example with both borders at 20 and three 100px tags: the total is 3×120+40=400. With
        // sizeWidth 300 and imageWidth 30, 400 is not below 270, so the label stays. When the tags
        // fit, the label is removed and nulled, and the next measure recreates it.
        if (textWidth < sizeWidth - imageWidth) {
            removeView(endText);
            endText = null;
            endTextWidth = 0;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            // The first child sets the row height to its own height plus mViewBorder. Children
            // without the marker (image, label) still add to the width but are placed after the
            // loop.
            if (i == 0) {
                width += cWidth;
                height = cHeight + mViewBorder;
            } else {
                width = width + mTagBorderHor + cWidth;
            }

            if (child.getTag() != null && child.getTag() == TYPE_TEXT_NORMAL) {
                // Stops at the first tag that leaves no room for the gap, both borders, the label
                // and the image; that tag's width and one border are backed out, and it and every
                // later tag keep no new position. Continuing the example with endTextWidth 40: tag
                // 0 gives 120+130=250, which is below 300, so it is placed at x 35..135 with
                // mTagBorderVer 15. Tag 1 gives 370, so width falls back to 120.
                if (width + mTagBorderHor + mViewBorder + mViewBorder + endTextWidth + imageWidth >= sizeWidth) {
                    width -= mViewBorder + cWidth;
                    break;
                } else {
                    child.layout(width - cWidth + mTagBorderVer, height - cHeight, width + mTagBorderVer, height);
                }
            }
        }

        if (endText != null) {
            // The label goes after the last placed tag: 120+15+20=155 in the example.
            endText.layout(width + mTagBorderVer + mViewBorder, height - endTextHeight, width + mTagBorderVer + mViewBorder + endTextWidth, height);
        }
        // Adds the bottom border, giving 80 for 40px tags. The image is then centered vertically
        // in that height and right-aligned one border in from sizeWidth.
        height = height + mViewBorder;
        if (imageView != null) {
            imageView.layout(sizeWidth - imageWidth - mViewBorder, (height - imageHeight) / 2, sizeWidth - mViewBorder, (height - imageHeight) / 2 + imageHeight);
        }
        return height;
    }

    /**
     * 多行模式下测量总高度
     *
     * @param width  当前已经测量宽度
     * @param height 当前已经测量高度
     * @return 返回当前模式总高度
     */
    private int getMultiTotalHeight(int width, int height) {
        // Trace with sizeWidth 300, both borders 20, mTagBorderVer 15 and three 100x40 tags. Tag 0
        // reaches width 120 and height 60 and is placed at x 40..140. Tag 1 reaches 240; the check
        // gives 280, so it is placed at x 160..260. Tag 2 reaches 360; the check gives 400 and
        // wraps it to x 40..140, y 75..115. The result is 135.
        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            width += cWidth + mViewBorder;
            if (i == 0) {
                height = cHeight + mViewBorder;
            }

            // A wrapped child starts its row at mViewBorder, and the height grows by mTagBorderVer
            // plus that child's height, so later children in the row align on its bottom.
            if (width + mTagBorderHor + mViewBorder > sizeWidth) {
                width = mViewBorder;
                height += mTagBorderVer + cHeight;
                child.layout(width + mTagBorderHor, height - cHeight, width + cWidth + mTagBorderHor, height);
                width += cWidth;
            } else {
                child.layout(width - cWidth + mTagBorderHor, height - cHeight, width + mTagBorderHor, height);
            }
        }

        return height + mViewBorder;
    }

    /**
     * 获取所有子项的宽度和
     */
    private int getTextTotalWidth() {
        // Sums measured width plus mViewBorder over marked children only and adds 2×mTagBorderHor;
        // with no children the result is 0.
        int width;
        if (getChildCount() == 0) {
            width = 0;
        } else {
            int cTotalWidth = 0;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getTag() != null && (Integer) child.getTag() == TYPE_TEXT_NORMAL.intValue()) {
                    cTotalWidth += child.getMeasuredWidth() + mViewBorder;
                }
            }
            width = mTagBorderHor * 2 + cTotalWidth;

        }
        return width;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attr) {
        return super.generateLayoutParams(attr);
    }

    /**
     * 设置tags
     */
    public void setTags(List<Lable> tags1) {
        // Replaces every child, including any single-row image and label, and refills
        // textViewList.
        this.tags = tags1;
        removeAllViews();
        textViewList.clear();
        // A null or empty list leaves the view with no children.
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                TextView textView = (TextView) mInflater.inflate(mTagResId, null);
                textView.setTag(System.currentTimeMillis() + "tag");
                if (mTagResId == R.layout.item_tag) {
                    textView.setBackgroundResource(mBackground);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                    textView.setTextColor(mTagColor);
                }
                ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(parms);
                textView.setText(tags.get(i).getName());
                textView.setTag(TYPE_TEXT_NORMAL);
                // Sets the final background from the selection flag: light green when selected,
                // white otherwise, whatever the item layout.
                textView.setBackgroundResource(tags1.get(i).isSelect() ? R.drawable.selector_simple_circle_light_green : R.drawable.selector_simple_circle_white);

                // Each listener reports its own index into the tags list.
                final int finalI = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(finalI);
                        }
                    }
                });
                textViewList.add(textView);
                addView(textView);
            }

        }
        postInvalidate();
    }

    /**
     * Only stores the flag; it is used on the next onMeasure.
     */
    public void singleLine(boolean singleLine) {
        this.mSingleLine = singleLine;
    }


    public void setOnTagClickListener(final OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }


    /**
     * 监听
     */
    public interface OnTagClickListener {
        /**
         * position is the index in the list given to setTags, or -1 for the overflow label.
         */
        void onTagClick(int position);
    }
}
