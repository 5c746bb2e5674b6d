// Small replacement for the aigestudio DatePicker library: draws the marks on marked dates; the app overrides it, written from the app's calls.
package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DPDecor {

    /** 日期格右上角的标记 */
    public void drawDecorTR(Canvas canvas, Rect rect, Paint paint, String data) {
    }

    /** 日期格的背景标记 */
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String data) {
    }
}
