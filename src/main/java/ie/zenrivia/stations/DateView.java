package ie.zenrivia.stations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateView extends TextView {
  //this is the base date. just to avoid to create new date instances.
  protected static Calendar calendar;
  /**
   * The doubled quote prints a literal apostrophe before the two-digit year.
   */
  protected static DateFormat dateFormat = new SimpleDateFormat("MMM d, ''yy");
  private Date date;
  protected double daysSinceUpdate = 0d;

  public DateView(Context context) {
    super(context);
    // The calendar is shared by every instance, and set to "now" again for each date.
    if (DateView.calendar == null) {
      this.calendar = Calendar.getInstance();
    }
  }

  public DateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (DateView.calendar == null) {
      this.calendar = Calendar.getInstance();
    }
  }

  public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (DateView.calendar == null) {
      this.calendar = Calendar.getInstance();
    }
  }

  /**
   * Get the difference in days between two dates. If you only care the day. This is important so dates like
   * monday vs tuesday. Are calculated correctly. Find the number of days from today.
   *
   * @param calendar
   *     Calendar to find the date form.
   *
   * @return The number of days between the calendar days.
   */
  private int getDayOfWeekDiff(Calendar calendar) {
    int dow1 = calendar.get(Calendar.DAY_OF_WEEK);
    int dow2 = DateView.calendar.get(Calendar.DAY_OF_WEEK);
    //wrap around the end of the week, e.g. from friday (6) to monday (2)
    //gives 2 + 7 - 6 = 3
    if (dow2 < dow1) {
      dow2 += 7;
    }

    // Always 0 to 6, since DAY_OF_WEEK runs 1 to 7.
    return dow2 - dow1;
  }

  private void updateLabel(int daysDifference) {
    String text = "";
    // Today needs the same weekday and under one day elapsed; yesterday needs a one-day weekday
    // gap and under two days; otherwise whole days are shown until a full week, then the date.
    if (daysDifference == 0 && daysSinceUpdate < 7d && daysSinceUpdate < 1d) {
      setText("Updated: Today");
    } else if (daysSinceUpdate < 7d) {
      if (daysDifference == 1 && daysSinceUpdate < 2) {
        setText("Updated: Yesterday");
      } else {
        int days = (int) daysSinceUpdate;
        text = days > 1 ? " days ago" : " day ago";
        setText("Updated: " + (int) daysSinceUpdate + text);
      }
    } else {
      setText("Updated: " + dateFormat.format(date));
    }
  }

  private boolean isStale() {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    int dayOfWeekDiff = getDayOfWeekDiff(cal);
    // Must be set before updateLabel, which reads this field.
    daysSinceUpdate = daysSinceUpdateValue();

    updateLabel(dayOfWeekDiff);
    // Stale once at least 7 days have passed since the update.
    return (dayOfWeekDiff > 7 || (dayOfWeekDiff <= 7 && (daysSinceUpdate / 7) >= 1));
  }

  private double daysSinceUpdateValue() {
    // 8.64E07 is milliseconds per day, e.g. 129,600,000 ms gives 1.5 days.
    long diff = calendar.getTime().getTime() - date.getTime();
    // get the days between
    return diff / 8.64E07;
  }

  /**
   * Returns whether the date is stale, and also sets the label and daysSinceUpdate.
   */
  public boolean setDate(Date date) {
    this.date = date;
    DateView.calendar.setTimeInMillis(System.currentTimeMillis());

    return isStale();
  }
}
