/*
 * Immutable value that pairs a WorkSpec with its generation number and a WorkDefinition, all set
 * once in the constructor.
 */
package unnamed;

public final class WorkSpecEntry {
    public final WorkSpec workSpec;
    public final int generation;
    public final WorkDefinition workDefinition;

    public WorkSpecEntry(WorkSpec workSpec, int generation, WorkDefinition workDefinition) {
        this.workSpec = workSpec;
        this.generation = generation;
        this.workDefinition = workDefinition;
    }
}
