/*
 * Holds the integer result codes shared across the library and a plain data holder for one day of
 * sport activity. Every failure code is a distinct negative number and OK is 0, so a caller can
 * test a result against zero before matching a specific code. SportDailySummary has only setters
 * and getters, with no checks across fields, and starts each target at a preset value.
 */
package com.zendeno.gyroboardlib;

import java.util.Date;

public class Results {
    /**
     * The codes are not in contiguous order (-91217 sits among the -9100x values). A new code
     * should be checked against every value in this class to keep them all distinct.
     */
    public final static int Error_DatabaseOperatorNotReady = -91001;
    public final static int Error_DatabaseNotOpened = -91002;
    public final static int Error_DatabaseOperation = -91003;
    public final static int Error_DatabaseDataNotExisted = -91004;
    public final static int Error_DatabaseDataIsExisted = -91005;
    public final static int Error_EmailIsNotExisted = -91217;
	public final static int Error_ProfileNotExisted = -91007;
	public final static int Error_UnableConnectToDatabase = -2001;
    public final static int Error_Generic = -1;
    public final static int Error_InvalidParameters = -92;
    public final static int Error_SynchronizationIsRunning = -501;
    public final static int Error_UserNotExisted = -1001;
    public final static int Error_UserIsExisted = -1002;
    public final static int Error_UserNotLoggedIn = -1003;
    public final static int Error_ErroAccountOrPassword = -1004;
    public final static int Error_DataNotExisted = -1101;
    public final static int Error_DataIsExisted = -1102;
    public final static int Error_InvalidFormatLength = -961;
    public final static int Error_InvalidFormatCharacter = -962;
    public final static int Error_InvalidParameterFormat = -101;
    public final static int Error_InternalOperation = -115;

    public final static int Error_RemoteErrorWithMessage = -9101;

    public final static int Error_ServerNotResponse = -9401;
    public final static int Error_UnableToAnalyzeData = -9402;

    public final static int Error_NoActionInParameter = -111;
    public final static int Error_NoMatchedAction = -112;
    public final static int Error_MissingRequiredParameters = -113;
    public final static int Error_NotSupported = -114;

    public final static int OK = 0;
    
    /**
     * Mutable holder, and nothing keeps totalSteps equal to walkSteps plus runSteps. For example,
     * setting walk 300 and run 200 leaves totalSteps at 0 until setTotalSteps is called.
     */
    public static class SportDailySummary {
        private int mDataID = 0;
        private int mUserID = 0;
        /**
         * Set when the object is created, so an unset date reads as the construction time, not
         * null.
         */
        private Date mDate = new Date();
        private int mTotalSteps = 0;
        private int mWalkSteps = 0;
        private int mRunSteps = 0;
        private int mCalories = 0;
        private int mDistance = 0;
        /**
         * Preset goals used until a setter replaces them: 10000 steps, 2 * 1000 = 2000 calories
         * and 80 * 1000 = 80000 for distance; the time goal starts at 0.
         */
        private int mTargetSteps = 10000;
        private int mTargetCalories = 2 * 1000;
        private int mTargetDistance = 80 * 1000;
        private int mTime = 0;
        private int mTargetTime = 0;
        private int mIsVerified = 0;
        private Date mRecordDateTime = new Date();

        public void setDataID(int dataID) {
            mDataID = dataID;
        }

        public int dataID() {
            return mDataID;
        }

        public void setUserID(int userID) {
            mUserID = userID;
        }

        public int userID() {
            return mUserID;
        }

        /**
         * Stores the given Date object itself. Unlike setRecordDateTime it accepts null, so date()
         * can return null after this call.
         */
        public void setDate(Date date) {
            mDate = date;
        }

        public Date date() {
            return mDate;
        }

        public void setTotalSteps(int totalSteps) {
            mTotalSteps = totalSteps;
        }

        public int totalSteps() {
            return mTotalSteps;
        }

        public void setWalkSteps(int walkSteps) {
            mWalkSteps = walkSteps;
        }

        public int walkSteps() {
            return mWalkSteps;
        }

        public void setRunSteps(int runSteps) {
            mRunSteps = runSteps;
        }

        public int runSteps() {
            return mRunSteps;
        }

        public void setCalories(int calories) {
            mCalories = calories;
        }

        public int calories() {
            return mCalories;
        }

        public void setDistance(int distance) {
            mDistance = distance;
        }

        public int distance() {
            return mDistance;
        }

        public void setTargetSteps(int targetSteps) {
            mTargetSteps = targetSteps;
        }

        public int targetSteps() {
            return mTargetSteps;
        }

        public void setTargetCalories(int targetCalories) {
            mTargetCalories = targetCalories;
        }

        public int targetCalories() {
            return mTargetCalories;
        }

        public void setTargetDistance(int targetDistance) {
            mTargetDistance = targetDistance;
        }

        public int targetDistance() {
            return mTargetDistance;
        }

        public void setTime(int time) {
            mTime = time;
        }

        public int time() {
            return mTime;
        }

        public void setTargetTime(int targetTime) {
            mTargetTime = targetTime;
        }

        public int targetTime() {
            return mTargetTime;
        }

        /**
         * Stored as given; the default is 0 and no range is checked.
         */
        public void setIsVerified(int isVerified) {
            mIsVerified = isVerified;
        }

        public int isVerified() {
            return mIsVerified;
        }

        /**
         * A null argument falls back to the current time, so recordDateTime() never returns null.
         */
        public void setRecordDateTime(Date date) {
            if (date != null) mRecordDateTime = date;
            else mRecordDateTime = new Date();
        }

        public Date recordDateTime() {
            return mRecordDateTime;
        }
    }
}
