package v4;

/**
 * Access to the "x_push" table of ATopDatabase.
 */
public interface PushEventDao {}
