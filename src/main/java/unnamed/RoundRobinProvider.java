/*
 * Each createSelector call builds a new RoundRobinSelector, while createPlan ignores its map and
 * always yields a PlanResult with the message "no service config".
 */
package unnamed;

import java.util.Map;

/** Provider for the "round_robin" policy. */
public final class RoundRobinProvider extends Policy {
  public static final int MIN_PRIORITY = 0;

  @Override
  public String getPolicyName() {
    return "round_robin";
  }

  @Override
  public Selector createSelector(MiscUtils miscUtils) {
    return new RoundRobinSelector(miscUtils);
  }

  @Override
  public PlanResult createPlan(Map map) {
    return new PlanResult("no service config");
  }
}
