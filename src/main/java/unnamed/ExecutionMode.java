/*
 * Declares three execution modes as enum constants: BLOCKING, FUTURE and ASYNC.
 */
package unnamed;

public enum ExecutionMode {
    BLOCKING,
    FUTURE,
    ASYNC
}
