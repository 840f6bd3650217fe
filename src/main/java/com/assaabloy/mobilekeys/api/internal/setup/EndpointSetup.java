package com.assaabloy.mobilekeys.api.internal.setup;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.apdu.ApduCommandList;
import com.assaabloy.mobilekeys.api.internal.apdu.ApduResponse;
import com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementBridge;
import com.assaabloy.mobilekeys.api.internal.chain.SuccessResult;
import com.assaabloy.mobilekeys.api.internal.chain.TaskResult;
import com.assaabloy.mobilekeys.api.internal.http.Credential;
import com.assaabloy.mobilekeys.api.internal.http.CredentialModes;
import com.assaabloy.mobilekeys.api.internal.http.HttpClient;
import com.assaabloy.mobilekeys.api.internal.http.StorageException;
import com.assaabloy.mobilekeys.api.internal.http.TaggedId;
import com.assaabloy.mobilekeys.api.internal.session.EndpointInfoLoader;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Queue;

/**
 * Sets the endpoint up with the endpoint server, and syncs it later: redeems the invitation code, then runs the setup
 * commands the server sends (SetupCommandParser) until it sends none. A personalize or CDM command runs a session of
 * APDUs: AccessCommand fetches them, the secure element runs them, and their results go back to the server.
 * The device's credential from the server is kept in a PreferenceQueue.
 */
public final class EndpointSetup {

    private static final String INVITATIONS = "/invitations";
    private static final String UPDATES = "/updates";

    private final HttpClient httpClient;
    private final SecureElementBridge secureElement;
    private final Queue<Credential> credentials;
    private final MobileKeysCallback callback;
    private final StatisticsSink statisticsSink;

    public EndpointSetup(HttpClient httpClient, SecureElementBridge secureElement, Queue<Credential> credentials,
                         MobileKeysCallback callback, StatisticsSink statisticsSink) {
        this.httpClient = httpClient;
        this.secureElement = secureElement;
        this.credentials = credentials;
        this.callback = callback;
        this.statisticsSink = statisticsSink;
    }

    /** Redeems the invitation code with its environment's server and runs the setup commands it answers with. */
    public TaskResult setup(String invitationCode, Region region) {
        new SetupReporter(statisticsSink).reportStep(0);
        Environment environment = KnownEnvironments.fromInvitationCode(invitationCode, region);
        JsonObject invitation = new JsonObject();
        invitation.addProperty("invitationCode", invitationCode);
        TaggedId redeemed = send(environment.url() + INVITATIONS, invitation.toString(), HttpClient.HttpMethod.UPDATE, null);
        if (redeemed.code == 404 || redeemed.code == 409) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE, redeemed.body);
        }
        JsonObject session = answer(redeemed);
        String deviceId = session.get("deviceId").getAsString();
        credentials.clear();
        credentials.offer(new Credential(environment.url(), deviceId, CredentialModes.Mode.DEVICE_TOKEN));
        run(session);
        return new SuccessResult();
    }

    /** Asks the server for what it has for this endpoint (a mobile key to install) and runs its commands. */
    public TaskResult update() {
        Credential device = credentials.peek();
        if (device == null) {
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR, "the endpoint is not set up");
        }
        run(answer(send(device.label + UPDATES, "", HttpClient.HttpMethod.UPDATE, device.value)));
        return new SuccessResult();
    }

    /**
     * Sends the endpoint's properties to the server (ProfileUpdater), which records the sync time; the endpoint is
     * read from the secure element.
     */
    public TaskResult updateProfile(com.assaabloy.mobilekeys.api.internal.storage.Credential device,
                                    ApiConfiguration configuration) {
        EndpointInfo info;
        try {
            info = new EndpointInfoLoader(secureElement, device, null).load();
        } catch (SessionException e) {
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR, e);
        }
        return new ProfileUpdater(httpClient, callback, new EndpointContext(info, device, configuration, secureElement))
                .getTask();
    }

    // Runs the commands of the server's answer, and those of each answer that follows, until there are none.
    private void run(JsonObject answer) {
        while (answer != null) {
            JsonObject next = null;
            String sessionId = answer.has("sessionId") ? answer.get("sessionId").getAsString() : null;
            String deviceId = credentials.peek().value;
            JsonArray commands = answer.getAsJsonArray("commands");
            for (JsonElement element : commands == null ? new JsonArray() : commands) {
                SetupCommand command = SetupCommandParser.parseCommand(element.toString());
                switch (command.getCommandType()) {
                    case PERSONALIZE:
                    case CDM:
                        next = runApdus(sessionId, deviceId);
                        break;
                    case POLL:
                        next = answer(send(sessionId, null, HttpClient.HttpMethod.GET, deviceId));
                        break;
                    default:
                        throw new ApiException(InternalErrorCode.ENDPOINT_ERROR, "unsupported command " + command.getCommandType());
                }
            }
            answer = next;
        }
    }

    // A session of APDUs: fetched for the Seos application, run by the secure element, results sent back.
    private JsonObject runApdus(String sessionId, String deviceId) {
        AccessCommand access = new AccessCommand(sessionId, deviceId, null, httpClient, secureElement, callback, statisticsSink);
        TaggedId script;
        try {
            script = access.sendRequest(httpClient);
        } catch (StorageException e) {
            throw new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e);
        }
        if (script.code != 200) {
            throw new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, "HTTP " + script.code + ": " + script.body);
        }
        ApduCommandList apdus = new ApduCommandList();
        for (String line : script.body.split("\n")) {
            if (!line.trim().isEmpty()) {
                apdus.commands.add(ApduCommand.parse(HexUtils.toBytes(line)));
            }
        }
        ApduResponse response;
        try {
            response = secureElement.sendCommands(apdus);
        } catch (Exception e) { // the applet's own code may throw checked exceptions undeclared
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR, e);
        }
        StringBuilder results = new StringBuilder();
        for (ApduResult result : response.results) {
            results.append(HexUtils.toHex(result.toBytes())).append('\n');
        }
        TaggedId verdict = send(StringFormatter.formatRange(sessionId, access.getApplicationId()), results.toString(),
                HttpClient.HttpMethod.UPDATE, deviceId);
        if (verdict.code == 409) {
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR, verdict.body);
        }
        return answer(verdict);
    }

    private TaggedId send(String url, String body, HttpClient.HttpMethod method, String credentials) {
        try {
            return httpClient.execute(url, body, method, credentials);
        } catch (StorageException | IllegalArgumentException e) { // unreachable, or no server url set
            throw new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e);
        }
    }

    private static JsonObject answer(TaggedId response) {
        if (response.code < 200 || response.code > 299) {
            throw new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, "HTTP " + response.code + ": " + response.body);
        }
        return JsonParser.parseString(response.body).getAsJsonObject();
    }
}
