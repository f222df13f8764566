/*
 * Maps a subscriber class to its SubscriberInfo.
 */
package org.greenrobot.eventbus.meta;

public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);

}
