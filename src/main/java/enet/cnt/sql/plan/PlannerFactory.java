package enet.cnt.sql.plan;

/**
 * Factory for obtaining Planner objects
 */
public class PlannerFactory {

    /**
     * Get a Planner
     * @return Planner
     */
    public static Planner getPlanner() {
        // Every caller gets a new OraclePlanner; the result needs init before use.
        return new OraclePlanner();
    }
}
