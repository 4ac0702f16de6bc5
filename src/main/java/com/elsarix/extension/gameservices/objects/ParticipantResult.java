package com.elsarix.extension.gameservices.objects;

/**
 * A participant's result at the end of a turn-based match (the service here supports none).
 */
public class ParticipantResult
{
}
