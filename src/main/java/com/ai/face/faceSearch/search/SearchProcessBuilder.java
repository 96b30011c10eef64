/*
 * Configuration for a face search session, assembled with the nested Builder. A caller creates a
 * Builder with a Context, chains setters that each return the same Builder, then calls create(),
 * which copies every field into the final fields of a new SearchProcessBuilder. Unless set,
 * threshold is 0.85, the search type is N_SEARCH_1, and multi-validation, both liveness flags and
 * image flipping are false. Object fields stay null until set. The processCallBack carries results
 * and status codes back to the caller.
 */
package com.ai.face.faceSearch.search;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public class SearchProcessBuilder {

    /**
     * Two search modes. N_SEARCH_1 is the default set in Builder.
     */
    public enum SearchType {
        N_SEARCH_1, N_SEARCH_M,
    }


    public final String licenceKey;
    public final Context context;
    public final SearchProcessCallBack processCallBack;
    public final float threshold;
    public final boolean needMultiValidate;
    public final String faceLibFolder;
    public final SearchType searchType;
    public final LifecycleOwner lifecycleOwner;
    /**
     * Boxed Boolean, so it stays null rather than false unless setDetectionMask was called.
     */
    public final Boolean detectionMask;
    public final boolean isImageFlipped;
    public final boolean needRGBLiveness;
    public final boolean needNirLiveness;
    /**
     * Copies each builder field once. Later setter calls on the same Builder do not change this
     * instance, though the Context, callback and owner objects are shared references.
     */
    public SearchProcessBuilder(Builder builder) {
        context = builder.context;
        processCallBack = builder.processCallBack;
        threshold = builder.threshold;
        faceLibFolder = builder.faceLibFolder;
        licenceKey = builder.licenceKey;
        lifecycleOwner = builder.owner;
        detectionMask = builder.detectionMask;
        searchType = builder.searchType;
        isImageFlipped = builder.isImageFlipped;
        needNirLiveness = builder.needNirLiveness;
        needRGBLiveness = builder.needRGBLiveness;
        needMultiValidate = builder.needMultiValidate;
    }

    public Context getContext() {
        return context;
    }

    public SearchProcessCallBack getProcessCallBack() {
        return processCallBack;
    }

    public boolean isNeedMultiValidate() {
        return needMultiValidate;
    }

    public String getFaceLibFolder() {
        return faceLibFolder;
    }

    public float getThreshold() {
        return threshold;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public boolean isImageFlipped() {
        return isImageFlipped;
    }


    public static class Builder {
        private final Context context;
        private String licenceKey;
        /**
         * Default similarity threshold of 0.85. setThreshold stores any float without a range
         * check.
         */
        private float threshold = 0.85F;
        private SearchProcessCallBack processCallBack;
        private boolean needMultiValidate = false;
        private boolean needRGBLiveness;
        private boolean needNirLiveness;
        private String faceLibFolder;
        private SearchType searchType = SearchType.N_SEARCH_1;
        private LifecycleOwner owner;
        private Boolean detectionMask;
        private boolean isImageFlipped;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call snapshots the builder's current values into a new instance. Nothing is
         * validated, so an unset licence key, folder or callback arrives as null.
         */
        public SearchProcessBuilder create() {
            return new SearchProcessBuilder(this);
        }


        public Builder setDetectionMask(boolean enableDetectionMask) {
            this.detectionMask = enableDetectionMask;
            return this;
        }

        public Builder setFaceLibFolder(String faceLibFolder) {
            this.faceLibFolder = faceLibFolder;
            return this;
        }

        public Builder setImageFlipped(Boolean imageFlipped) {
            isImageFlipped = imageFlipped;
            return this;
        }

        public Builder setLicenceKey(String licenceKey) {
            this.licenceKey = licenceKey;
            return this;
        }

        /**
         * Kept as owner here and exposed as lifecycleOwner on the built object.
         */
        public Builder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            owner = lifecycleOwner;
            return this;
        }

        public Builder setNeedMultiValidate(boolean needMultiValidate) {
            this.needMultiValidate = needMultiValidate;
            return this;
        }

        public Builder setNeedNirLiveness(boolean needNirLiveness) {
            this.needNirLiveness = needNirLiveness;
            return this;
        }

        public Builder setNeedRGBLiveness(boolean needRGBLiveness) {
            this.needRGBLiveness = needRGBLiveness;
            return this;
        }

        public Builder setProcessCallBack(SearchProcessCallBack processCallBack) {
            this.processCallBack = processCallBack;
            return this;
        }

        public Builder setSearchType(SearchType searchType) {
            this.searchType = searchType;
            return this;
        }

        public Builder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

    }
}
