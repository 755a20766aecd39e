// Stand-in for com.alvetec.viplibrary.RearEndorsementTest of the Alvetec VIP imaging library, which no
// registry serves and of which the project holds no file: the results of the rear endorsement test.
package com.alvetec.viplibrary;

public class RearEndorsementTest {

    public enum IURearEndorsement {
        VIP_ENDORSEMENT_TEST_NOT_TESTED,
        VIP_ENDORSEMENT_TEST_PASSED,
        VIP_ENDORSEMENT_TEST_FAILED
    }
}
