package net.britetia.relaxsounds.util;

/**
 * Three values kept together, such as a sound, its volume and its preference key.
 */
public class SoundSpec<A, B, C> {

    /**
     * The fields are final, so a spec never changes after construction, though the objects it
     * holds still can.
     */
    private final A first;
    private final B second;
    private final C third;

    public SoundSpec(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public C getThird() {
        return third;
    }
}
