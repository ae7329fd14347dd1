// Plain stand-in for the AdColony SDK.
package com.adcolony.sdk;

public class AdColonyUserMetadata {
    public int age;
    public String education;
    public String gender;

    public AdColonyUserMetadata setUserAge(int age) {
        this.age = age;
        return this;
    }

    public AdColonyUserMetadata setUserEducation(String education) {
        this.education = education;
        return this;
    }

    public AdColonyUserMetadata setUserGender(String gender) {
        this.gender = gender;
        return this;
    }
}
