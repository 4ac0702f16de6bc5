package base;

/** The base of a transfer history record. */
public class BaseRecord {
}
