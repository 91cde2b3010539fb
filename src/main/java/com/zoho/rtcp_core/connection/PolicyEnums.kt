package com.zoho.rtcp_core.connection

/** Which ICE candidates a peer connection may use. */
enum class CandidateFilter { None, Relay, NoHost, All }

/** Whether RTCP must share the RTP transport. */
enum class IceRequirement { Negotiate, Require }

/** Whether a TURN/TLS server's certificate is checked. */
enum class TlsCertPolicy { TlsCertPolicySecure, TlsCertPolicyInsecureNoCheck }

/** The kind of a media device. Only cameras are listed on this platform. */
enum class MediaDeviceKind { AudioInput, AudioOutput, VideoInput }

/** Which way a camera faces. */
enum class FacingMode { User, Environment }

/** Whether a video source may be scaled or cropped to the requested size. */
enum class ResizeMode { None, CropAndScale }

/** Which ways a transceiver sends and receives. */
enum class TransceiverDirection { SendRecv, SendOnly, RecvOnly, Inactive, Stopped }
