/*
 * Class initialization builds four schedulers through SearchHelpers in textual order, for
 * PlatformModule arguments 4, 1, 2 and 3, and keeps only the ones for 1 and 2 as public constants.
 */
package unnamed;

public abstract class ServiceRegistry {

    static {
        SearchHelpers.createScheduler(new PlatformModule(4));
    }

    public static final Scheduler PRIMARY = SearchHelpers.createScheduler(new PlatformModule(1));
    public static final Scheduler SECONDARY = SearchHelpers.createScheduler(new PlatformModule(2));

    static {
        SearchHelpers.createScheduler(new PlatformModule(3));
    }
}
