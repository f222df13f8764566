/*
 * Describes a subscriber class: the class itself, its subscriber methods and a further
 * SubscriberInfo from getSuperSubscriberInfo.
 */
package org.greenrobot.eventbus.meta;

import org.greenrobot.eventbus.SubscriberMethod;

public interface SubscriberInfo {
    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    SubscriberInfo getSuperSubscriberInfo();

}
