package model;

import java.util.Date;
import java.util.List;

/**
 * A scheduled notification: when it fires (start and end date, recurrence rule, times) and what
 * the posted notification shows and opens.
 */
public interface Reminder {

    String getBody();

    String getClassToOpen();

    int getColor();

    int getDrawableResourceAboveKitkat();

    int getDrawableResourceBelowLollipop();

    Date getEndDate();

    String getNotificationType();

    List<Integer> getReminderTimes();

    String getRrule();

    Date getStartDate();

    int getSummaryBundleId();

    int getSummaryQuantityTitle();

    String getTitle();

    boolean isActive();

    void sendNotificationReceiveEvent();

    void setBody();
}
