package stickyheader;

/** Tells a sticky-header layout which adapter positions are header rows. */
public interface StickyHeaderProvider {

    boolean isHeader(int position);
}
