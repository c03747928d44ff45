package c.c.b.d;

/**
 * Hook for the store launcher's callers.
 */
public interface MarketCallback {
}
