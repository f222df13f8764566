/*
 * Creates a new Analytics object on each call to provideCoreService.
 */
package app.di;

import analytics.Analytics;

import javax.inject.Singleton;

public class CoreModule {


    @Singleton
    Analytics provideCoreService() {
        return new Analytics();
    }


}
