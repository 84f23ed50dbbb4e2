package app.alarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Calendar;

/**
 * A 24-hour dial, midnight at the top, with the arc from bedtime to wake-up.
 */
public class ClockFace extends View {
    public long bedtime;
    public long wakeup;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockFace(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        RectF dial = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(dial, paint);
        // One tick an hour, 15 degrees apart.
        paint.setStrokeWidth(2);
        paint.setColor(Color.LTGRAY);
        for (int hour = 0; hour < 24; hour++) {
            canvas.drawArc(dial, hour * 15 - 90, 0.5f, false, paint);
        }
        int start = minutes(bedtime);
        int sweep = (minutes(wakeup) - start + 1440) % 1440;
        paint.setStrokeWidth(stroke * 0.8f);
        paint.setColor(Color.parseColor("#FF9F0A"));
        canvas.drawArc(dial, start / 4f - 90, sweep / 4f, false, paint);
    }

    // Minutes since midnight; a full day is 1440 minutes, 4 of them a degree.
    public static int minutes(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
