/*
 * Carries the thirteen values of one daily-plan exercise. The full constructor sets them all at
 * once, while the empty one leaves every field at its default. Each field then has a plain getter
 * and setter with no checks, so any int is kept exactly as given, including a negative one.
 */
package com.zendeno.gyroboardlib.model;

/**
 * One exercise of a daily plan as DailyExerciseDataDao stores it; the primitive fields are 0 or
 * false until set.
 */
public class DailyExerciseData {

    /**
     * This is boxed, unlike every other field, so an entity can exist with no id at all; a null id
     * stays null through getId.
     */
    private Long id;
    private String name;
    private int position;
    private int percentage;
    private int gameType;
    private int stage;
    private boolean selected;
    private int direction;
    private int time;
    private int amount;
    private int score;
    private int degree;
    private int targetScore;

    /**
     * The arguments map one to one onto the fields in declaration order, ending with targetScore.
     * Many are adjacent ints, so swapping two still compiles and silently stores the wrong values.
     */
    public DailyExerciseData(Long id, String name, int position, int percentage, int gameType,
            int stage, boolean selected, int direction, int time, int amount, int score, int degree,
            int targetScore) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.percentage = percentage;
        this.gameType = gameType;
        this.stage = stage;
        this.selected = selected;
        this.direction = direction;
        this.time = time;
        this.amount = amount;
        this.score = score;
        this.degree = degree;
        this.targetScore = targetScore;
    }

    /**
     * Lets an instance be created empty and then filled field by field through the setters below.
     */
    public DailyExerciseData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPercentage() {
        return this.percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getGameType() {
        return this.gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getStage() {
        return this.stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    /**
     * This uses a get prefix rather than is, so anything that finds the flag by accessor name must
     * look for getSelected.
     */
    public boolean getSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getDirection() {
        return this.direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getTime() {
        return this.time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getDegree() {
        return this.degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getTargetScore() {
        return this.targetScore;
    }

    public void setTargetScore(int targetScore) {
        this.targetScore = targetScore;
    }
}
