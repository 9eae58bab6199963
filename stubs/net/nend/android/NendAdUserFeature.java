/* Stand-in for the Nend SDK (net.nend.android, not served): only the members the project calls. No ad server: loads end as no fill. */
package net.nend.android;

public class NendAdUserFeature {
    public enum Gender { MALE, FEMALE }

    private final int age;
    private final Gender gender;

    private NendAdUserFeature(Builder b) { age = b.age; gender = b.gender; }

    public static class Builder {
        private int age;
        private Gender gender;
        public Builder setAge(int age) { this.age = age; return this; }
        public Builder setGender(Gender gender) { this.gender = gender; return this; }
        public NendAdUserFeature build() { return new NendAdUserFeature(this); }
    }
}
