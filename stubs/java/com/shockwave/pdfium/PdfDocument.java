// Stand-in for pdfium-android's com.shockwave.pdfium.PdfDocument (see PdfiumCore): the opened file's
// page count, with the nested types android-pdf-viewer names.
package com.shockwave.pdfium;

import android.graphics.RectF;

public class PdfDocument {
    final int pageCount;

    PdfDocument(int pageCount) {
        this.pageCount = pageCount;
    }

    public static class Meta {
    }

    public static class Bookmark {
    }

    public static class Link {
        /**
         * Always an empty rect, and the getters below always give null, unlike pdfium's Link,
         * which holds the link's own bounds and target.
         */
        public RectF getBounds() {
            return new RectF();
        }

        public Integer getDestPageIdx() {
            return null;
        }

        public String getUri() {
            return null;
        }
    }
}
