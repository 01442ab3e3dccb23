package gif;

/**
 * Holds one sticker: gifId is sent on click, and preview is the still image shown in the list.
 */
final class StickerItem {
    final StickerPreviewAdapter adapter;
    int gifId, preview;

    StickerItem(final StickerPreviewAdapter sticker) {
        adapter = sticker;
    }
}
