package app.qrscan;

// Marker for parameters parsed from a scanned QR code.
public interface ActionParams {
}
