/*
 * Checks that Moshi writes each Nexus staging request and response type as exactly the expected
 * JSON and reads that JSON back to an equal object. It also checks two cases of incomplete JSON:
 * an omitted flag takes its default, and an omitted required field is rejected. Every round trip
 * goes through roundTrip, which first asserts that the adapter is a generated one, so any type
 * without a generated adapter fails here.
 */
package com.vanniktech.maven.publish.nexus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

import org.junit.Test;

public class NexusJsonTest {

    private final Moshi moshi = new Moshi.Builder().build();

    private <T> T roundTrip(Class<T> type, T value, String json) throws Exception {
        JsonAdapter<T> adapter = moshi.adapter(type);
        // Moshi's generated adapters report "GeneratedJsonAdapter(...)" from toString, so any
        // other adapter fails this check.
        assertTrue(adapter.toString().startsWith("GeneratedJsonAdapter("));
        // The whole string is compared, so a change in key names, key order or spacing fails even
        // when decoding would still work.
        assertEquals(json, adapter.toJson(value));
        return adapter.fromJson(json);
    }

    @Test
    public void everyStagingShapeReadsBackWhatWasWritten() throws Exception {
        CreateRepositoryInput create = new CreateRepositoryInput(new CreateRepositoryInputData("release 1"));
        assertEquals(create, roundTrip(CreateRepositoryInput.class, create, "{\"data\":{\"description\":\"release 1\"}}"));
        CreateRepositoryResponse created = new CreateRepositoryResponse(new CreatedRepository("repo-7"));
        assertEquals(created, roundTrip(CreateRepositoryResponse.class, created, "{\"data\":{\"stagedRepositoryId\":\"repo-7\"}}"));
        Repository repository = new Repository("repo-7", true, "closed", 2);
        assertEquals(repository, roundTrip(Repository.class, repository,
                "{\"repositoryId\":\"repo-7\",\"transitioning\":true,\"type\":\"closed\",\"notifications\":2}"));
        StagingProfilesResponse profiles = new StagingProfilesResponse(List.of(new StagingProfile("p1", "com.hzy")));
        assertEquals(profiles, roundTrip(StagingProfilesResponse.class, profiles, "{\"data\":[{\"id\":\"p1\",\"name\":\"com.hzy\"}]}"));
        // The expected JSON carries autoDropAfterRelease even though it is false, so a false flag
        // must be written out, not omitted.
        TransitionRepositoryInput transition = new TransitionRepositoryInput(new TransitionRepositoryInputData(List.of("repo-7"), false));
        assertEquals(transition, roundTrip(TransitionRepositoryInput.class, transition,
                "{\"data\":{\"stagedRepositoryIds\":[\"repo-7\"],\"autoDropAfterRelease\":false}}"));
    }

    @Test
    public void aMissingFlagTakesItsDefaultAndAMissingRequiredFieldFails() throws Exception {
        JsonAdapter<TransitionRepositoryInputData> adapter = moshi.adapter(TransitionRepositoryInputData.class);
        // Only stagedRepositoryIds is given, and the absent flag decodes as TRUE.
        assertEquals(Boolean.TRUE, adapter.fromJson("{\"stagedRepositoryIds\":[\"r\"]}").getAutoDropAfterRelease());
        // StagingProfile without a name must throw JsonDataException rather than decode, and the
        // message text is pinned too.
        JsonDataException missing = assertThrows(JsonDataException.class,
                () -> moshi.adapter(StagingProfile.class).fromJson("{\"id\":\"p1\"}"));
        assertTrue(missing.getMessage().contains("Required value 'name' missing"));
    }
}
