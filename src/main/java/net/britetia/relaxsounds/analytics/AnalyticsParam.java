/*
 * Holds one analytics parameter as a key and a string value; toString writes the key's constant
 * name, a space, then the value.
 */
package net.britetia.relaxsounds.analytics;

public class AnalyticsParam {

    private ParamKey key;
    private String value;

    public ParamKey getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key.name() + " " + getValue();
    }

    public enum ParamKey {
        LICENSE_TYPE(1),
        NUMBER_OF_FAVORITES(2);

        /**
         * Set explicitly per constant, so reordering the keys leaves the codes 1 and 2 unchanged.
         */
        private final int value;

        ParamKey(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
