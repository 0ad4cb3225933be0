package unnamed;

/**
 * Static initialisers run top to bottom, so schedulers are created for modules 4, 1, 2, then 3.
 */
public abstract class ServiceRegistry {

    static {
        SchedulerFactory.createScheduler(new PlatformModule(4));
    }

    public static final Scheduler PRIMARY = SchedulerFactory.createScheduler(new PlatformModule(1));
    public static final Scheduler SECONDARY = SchedulerFactory.createScheduler(new PlatformModule(2));

    static {
        int defaults = SchedulerDefaults.value;
        SchedulerFactory.createScheduler(new PlatformModule(3));
    }
}
