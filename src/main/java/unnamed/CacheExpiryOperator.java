/*
 * Holds two behaviours picked by `kind`: a mapper that turns an Upstream into a chain of sources,
 * and a predicate that judges an Entry by its age and count. As a mapper, kind 0 binds the default
 * fallback entry, passes it through a CompletableSource together with a kind-1 copy of this
 * operator, adds a second source of the fallback and a ComponentFactory, and wraps the result in
 * an ObservableSwitchOperator; any other kind just returns the bound entry. As a predicate, kind 1
 * keeps entries younger than the limit, and other kinds keep entries that are stale or whose count
 * is below the limit.
 */
package unnamed;

public final class CacheExpiryOperator implements Mapper, ItemPredicate {
  public final Defaults defaults;
  public final RateLimit rateLimit;
  public final int kind;

  public CacheExpiryOperator(Defaults defaults, RateLimit rateLimit, int kind) {
    this.defaults = defaults;
    this.rateLimit = rateLimit;
    this.kind = kind;
  }

  @Override
  public Object apply(Object x) {
    switch (kind) {
      case 0:
        {
          Upstream upstream = (Upstream) x;
          Defaults defaults = this.defaults;
          RateLimit rateLimit = this.rateLimit;

          // Calling getClass() here only checks for null: a null defaults or rateLimit throws
          // NullPointerException before any source is built.
          defaults.getClass();

          rateLimit.getClass();

          RateLimit rateLimit2 = this.rateLimit;
          Defaults defaults2 = this.defaults;

          Entry bind = upstream.bind(defaults2.fallback());
          Preconditions2.checkNotNull(bind, "item is null");
          SingleSource singleSource = new SingleSource(bind);

          // The copy shares this operator's defaults and rateLimit, so as kind 1 its test() is the
          // age check on the same limits.
          CacheExpiryOperator cacheExpiryOperator = new CacheExpiryOperator(defaults2, rateLimit2, 1);
          CompletableSource completableSource = new CompletableSource(singleSource, cacheExpiryOperator, 1);

          Entry fallback = defaults2.fallback();
          SingleSource singleSource2 = new SingleSource(fallback);

          CompletableSource completableSource2 = new CompletableSource(completableSource, singleSource2, 4);

          ComponentFactory componentFactory = new ComponentFactory(upstream, 16, this.rateLimit);
          CompletableSource completableSource3 = new CompletableSource(completableSource2, componentFactory, 2);

          CompletableTarget completableTarget = new CompletableTarget(this.defaults, 2);
          ObservableSwitchOperator observableObservableSource = new ObservableSwitchOperator(completableSource3, 3, completableTarget);

          return observableObservableSource;
        }
      default:
        {
          Upstream upstream2 = (Upstream) x;
          Defaults defaults3 = this.defaults;
          RateLimit rateLimit3 = this.rateLimit;

          defaults3.getClass();

          rateLimit3.getClass();

          Defaults defaults4 = this.defaults;

          return upstream2.bind(defaults4.fallback());
        }
    }
  }

  @Override
  public boolean test(Object x) {
    switch (kind) {
      case 1:
        {
          Entry entry = (Entry) x;
          Defaults defaults = this.defaults;
          RateLimit rateLimit = this.rateLimit;

          // The clock is only checked for null; the current time is read from
          // System.currentTimeMillis(), not from it.
          defaults.clock.getClass();

          // Age of the entry in milliseconds. With a time-to-live of 1000, an entry stamped 1000
          // ms ago passes (1000 > 1000 is false) and one stamped 1001 ms ago fails.
          long currentTimeMillis = System.currentTimeMillis() - entry.timestamp();
          long j = rateLimit.timeToLiveMillis;

          return !(currentTimeMillis > j);
        }
      default:
        {
          Entry entry2 = (Entry) x;
          Defaults defaults2 = this.defaults;
          RateLimit rateLimit2 = this.rateLimit;

          defaults2.clock.getClass();

          long currentTimeMillis2 = System.currentTimeMillis() - entry2.timestamp();
          long j2 = rateLimit2.timeToLiveMillis;

          // Example: limit 5, an entry 200 ms old with a time-to-live of 1000 and a count of 3
          // passes because 3 < 5; with a count of 5 it fails.
          return (currentTimeMillis2 > j2) || (entry2.count() < rateLimit2.limit);
        }
    }
  }
}
