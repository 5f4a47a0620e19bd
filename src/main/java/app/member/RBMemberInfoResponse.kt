package app.member

typealias RBMemberInfoResponse = MemberInfoResponse
