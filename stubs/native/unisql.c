/*
 * Stand-in for the native SQL-transform library unisql.<os>.<arch>.so (the maker's own, not to
 * be had), which 028_unisql's golang.GoParserFactory loads through jnr-ffi (golang.IGoParser).
 *
 * It speaks the library's protocols as the Java side writes and reads them:
 *  - the binary protocol of golang.Encoder/Decoder (UnisqlTransformInternel): little-endian,
 *    header int32 250201 + int32 total length, items tagged int32 (type << 28 | len);
 *  - the text protocol of golang.VariableParameter.encode / ReturnParameter.decode(String)
 *    (GetDqlByDml, GetTableName, UnisqlIdentifySQLType);
 *  - JSON replies {"state","message"} (InitTableMetas, InitTableColumnMetas, CheckCompatibleScanSql).
 * It translates no dialect: the target SQL is the source SQL (identity transform). It classifies
 * a statement by its first keyword, finds the table a DML touches, builds the before/after
 * SELECTs of a DML, rejects SQL with unbalanced quotes or parentheses (state 56098), counts
 * sessions and reports version 25.4.0. Built by gcc during the Maven build of 028_unisql.
 */
#include <ctype.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PROTOCOL_VERSION 250201
#define T_INT 1
#define T_STRING 2
#define T_BOOL 3
#define T_NULL 4
#define T_INT_ARRAY 5
#define T_INT64 6

#define STATE_SUCCESS "00000"
#define STATE_PARSE_ERROR "56098"

/* ---------- growable buffer ---------- */
typedef struct {
    char *data;
    size_t len;
    size_t cap;
} buf_t;

static void buf_put(buf_t *b, const void *p, size_t n) {
    if (b->len + n + 1 > b->cap) {
        size_t cap = b->cap ? b->cap : 256;
        while (b->len + n + 1 > cap) cap *= 2;
        b->data = realloc(b->data, cap);
        b->cap = cap;
    }
    memcpy(b->data + b->len, p, n);
    b->len += n;
    b->data[b->len] = '\0';
}

static void buf_str(buf_t *b, const char *s) { buf_put(b, s, strlen(s)); }

static void buf_fmt(buf_t *b, const char *fmt, long v) {
    char tmp[32];
    int n = snprintf(tmp, sizeof tmp, fmt, v);
    buf_put(b, tmp, (size_t) n);
}

static char *dup_n(const char *s, size_t n) {
    char *r = malloc(n + 1);
    memcpy(r, s, n);
    r[n] = '\0';
    return r;
}

static char *dup_s(const char *s) { return dup_n(s, strlen(s)); }

/* ---------- SQL helpers (identity dialect) ---------- */

/* 0 when quotes and parentheses balance, else 1 */
static int unbalanced(const char *sql) {
    int depth = 0;
    char quote = 0;
    for (const char *p = sql; *p; p++) {
        if (quote) {
            if (*p == quote) {
                if (p[1] == quote) p++;
                else quote = 0;
            }
        } else if (*p == '\'' || *p == '"' || *p == '`') {
            quote = *p;
        } else if (*p == '(') {
            depth++;
        } else if (*p == ')') {
            if (--depth < 0) return 1;
        }
    }
    return quote != 0 || depth != 0;
}

static int blank(const char *s) {
    for (; s && *s; s++) if (!isspace((unsigned char) *s)) return 0;
    return 1;
}

/* skips blanks and comments */
static const char *skip_ws(const char *p) {
    for (;;) {
        while (*p && isspace((unsigned char) *p)) p++;
        if (p[0] == '-' && p[1] == '-') {
            while (*p && *p != '\n') p++;
        } else if (p[0] == '/' && p[1] == '*') {
            const char *e = strstr(p + 2, "*/");
            p = e ? e + 2 : p + strlen(p);
        } else {
            return p;
        }
    }
}

/* the first keyword, upper-cased; WITH counts as SELECT */
static void first_keyword(const char *sql, char *out, size_t outsz) {
    const char *p = skip_ws(sql);
    while (*p == '(') p = skip_ws(p + 1);
    size_t n = 0;
    while (*p && (isalpha((unsigned char) *p) || *p == '_') && n + 1 < outsz) out[n++] = (char) toupper((unsigned char) *p++);
    out[n] = '\0';
    if (strcmp(out, "WITH") == 0) snprintf(out, outsz, "SELECT");
}

/* case-insensitive search for a whole keyword outside quotes and parentheses, from p */
static const char *find_kw(const char *p, const char *kw) {
    size_t k = strlen(kw);
    int depth = 0;
    char quote = 0;
    const char *start = p;
    for (; *p; p++) {
        if (quote) {
            if (*p == quote) quote = 0;
            continue;
        }
        if (*p == '\'' || *p == '"' || *p == '`') { quote = *p; continue; }
        if (*p == '(') { depth++; continue; }
        if (*p == ')') { depth--; continue; }
        if (depth == 0 && strncasecmp(p, kw, k) == 0
            && (p == start || !(isalnum((unsigned char) p[-1]) || p[-1] == '_'))
            && !(isalnum((unsigned char) p[k]) || p[k] == '_')) {
            return p;
        }
    }
    return NULL;
}

/* copies [a, b) trimmed, without a trailing semicolon */
static char *trimmed(const char *a, const char *b) {
    while (a < b && isspace((unsigned char) *a)) a++;
    while (b > a && (isspace((unsigned char) b[-1]) || b[-1] == ';')) b--;
    return dup_n(a, (size_t) (b - a));
}

/* one identifier (possibly schema-qualified or quoted) starting at p */
static char *table_token(const char *p) {
    p = skip_ws(p);
    const char *s = p;
    while (*p && !isspace((unsigned char) *p) && *p != '(' && *p != ',' && *p != ';') p++;
    return dup_n(s, (size_t) (p - s));
}

/* the table a statement names (after INTO, UPDATE, FROM or MERGE INTO); "" when none */
static char *table_of(const char *sql, const char *type) {
    const char *p = NULL;
    if (!strcmp(type, "INSERT") || !strcmp(type, "REPLACE") || !strcmp(type, "MERGE")) {
        p = find_kw(sql, "INTO");
        if (p) p += 4;
    } else if (!strcmp(type, "UPDATE")) {
        p = find_kw(sql, "UPDATE");
        if (p) p += 6;
    } else if (!strcmp(type, "DELETE") || !strcmp(type, "SELECT")) {
        p = find_kw(sql, "FROM");
        if (p) p += 4;
    }
    return p ? table_token(p) : dup_s("");
}

/* splits the top-level comma list [a, b) into at most max items */
static int split_list(const char *a, const char *b, char **items, int max) {
    int n = 0, depth = 0;
    char quote = 0;
    const char *s = a;
    for (const char *p = a; p <= b; p++) {
        if (p < b && quote) { if (*p == quote) quote = 0; continue; }
        if (p < b && (*p == '\'' || *p == '"' || *p == '`')) { quote = *p; continue; }
        if (p < b && *p == '(') { depth++; continue; }
        if (p < b && *p == ')') { depth--; continue; }
        if (p == b || (*p == ',' && depth == 0)) {
            if (n == max) return -1;
            items[n++] = trimmed(s, p);
            s = p + 1;
        }
    }
    return n;
}

/* WHERE clause for an INSERT/REPLACE ... (cols) VALUES (vals) of one row; NULL when not that form */
static char *insert_where(const char *sql) {
    const char *into = find_kw(sql, "INTO");
    const char *values = find_kw(sql, "VALUES");
    if (!into || !values) return NULL;
    const char *cl = strchr(into, '(');
    if (!cl || cl > values) return NULL;
    const char *cr = strchr(cl, ')');
    const char *vl = strchr(values, '(');
    if (!cr || !vl) return NULL;
    const char *vr = vl + strlen(vl);
    while (vr > vl && vr[-1] != ')') vr--;
    if (vr <= vl + 1) return NULL;
    enum { MAX = 256 };
    char *cols[MAX], *vals[MAX];
    int nc = split_list(cl + 1, cr, cols, MAX);
    int nv = split_list(vl + 1, vr - 1, vals, MAX);
    char *out = NULL;
    if (nc > 0 && nc == nv) {
        buf_t b = {0};
        for (int i = 0; i < nc; i++) {
            if (i) buf_str(&b, " AND ");
            buf_str(&b, cols[i]);
            if (strcasecmp(vals[i], "NULL") == 0) {
                buf_str(&b, " IS NULL");
            } else {
                buf_str(&b, " = ");
                buf_str(&b, vals[i]);
            }
        }
        out = b.data;
    }
    for (int i = 0; i < nc; i++) free(cols[i]);
    for (int i = 0; i < nv; i++) free(vals[i]);
    return out;
}

/* the SELECT that reads the rows a DML touches (before and after are the same query) */
static char *dql_of(const char *sql, const char *type) {
    buf_t b = {0};
    if (!strcmp(type, "UPDATE")) {
        const char *u = find_kw(sql, "UPDATE");
        const char *set = u ? find_kw(u, "SET") : NULL;
        const char *where = set ? find_kw(set, "WHERE") : NULL;
        if (!set) return NULL;
        char *from = trimmed(u + 6, set);
        buf_str(&b, "SELECT * FROM ");
        buf_str(&b, from);
        free(from);
        if (where) {
            char *cond = trimmed(where + 5, where + strlen(where));
            buf_str(&b, " WHERE ");
            buf_str(&b, cond);
            free(cond);
        }
    } else if (!strcmp(type, "DELETE")) {
        const char *f = find_kw(sql, "FROM");
        if (!f) return NULL;
        const char *where = find_kw(f, "WHERE");
        char *from = trimmed(f + 4, where ? where : f + strlen(f));
        buf_str(&b, "SELECT * FROM ");
        buf_str(&b, from);
        free(from);
        if (where) {
            char *cond = trimmed(where + 5, where + strlen(where));
            buf_str(&b, " WHERE ");
            buf_str(&b, cond);
            free(cond);
        }
    } else {
        char *table = table_of(sql, type);
        if (!*table) { free(table); return NULL; }
        buf_str(&b, "SELECT * FROM ");
        buf_str(&b, table);
        free(table);
        if (strcmp(type, "MERGE") != 0) {
            char *cond = insert_where(sql);
            if (cond) {
                buf_str(&b, " WHERE ");
                buf_str(&b, cond);
                free(cond);
            }
        }
    }
    return b.data;
}

static int is_dml(const char *type) {
    return !strcmp(type, "INSERT") || !strcmp(type, "UPDATE") || !strcmp(type, "DELETE")
        || !strcmp(type, "MERGE") || !strcmp(type, "REPLACE");
}

/* ---------- memory handed to Java ---------- */
void FreePointer(void *p) { free(p); }

/* ---------- init, version, settings, sessions ---------- */
char *UnisqlInit(const char *opts) {
    (void) opts;
    return dup_s("");
}

char *UnisqlVersion(void) {
    return dup_s("25.4.0\nstand-in\n0\n");
}

void SetParamStr(const char *name, const char *value) { (void) name; (void) value; }
void SetParamInt(const char *name, int value) { (void) name; (void) value; }
void SetParamBool(const char *name, int value) { (void) name; (void) value; }

static int64_t next_session = 0;
static int64_t live_sessions = 0;

int64_t UnisqlCreateSession(void) {
    __atomic_add_fetch(&live_sessions, 1, __ATOMIC_SEQ_CST);
    return __atomic_add_fetch(&next_session, 1, __ATOMIC_SEQ_CST);
}

void UnisqlFreeSession(int64_t id) {
    if (id > 0) __atomic_sub_fetch(&live_sessions, 1, __ATOMIC_SEQ_CST);
}

void UnisqlSetSessionParamStr(const char *name, const char *value, int64_t id) {
    (void) name; (void) value; (void) id;
}

static char *json_reply(const char *state, const char *message) {
    buf_t b = {0};
    buf_str(&b, "{\"state\":\"");
    buf_str(&b, state);
    buf_str(&b, "\",\"message\":\"");
    buf_str(&b, message);
    buf_str(&b, "\"}");
    return b.data;
}

char *InitTableMetas(const char *json) {
    return json && *json == '[' ? json_reply(STATE_SUCCESS, "") : json_reply(STATE_PARSE_ERROR, "table metas must be a JSON array");
}

char *InitTableColumnMetas(const char *json) {
    return json && *json == '{' ? json_reply(STATE_SUCCESS, "") : json_reply(STATE_PARSE_ERROR, "config must be a JSON object");
}

/* ---------- binary protocol (Encoder / Decoder) ---------- */
typedef struct {
    const uint8_t *p;
    const uint8_t *end;
    int ok;
} reader_t;

static uint32_t rd_u32(reader_t *r) {
    if (r->end - r->p < 4) { r->ok = 0; return 0; }
    uint32_t v = (uint32_t) r->p[0] | (uint32_t) r->p[1] << 8 | (uint32_t) r->p[2] << 16 | (uint32_t) r->p[3] << 24;
    r->p += 4;
    return v;
}

static int32_t rd_int(reader_t *r) {
    uint32_t tag = rd_u32(r);
    if (tag >> 28 != T_INT) r->ok = 0;
    return (int32_t) rd_u32(r);
}

/* a STRING, or NULL for a NULL item */
static char *rd_string(reader_t *r) {
    uint32_t tag = rd_u32(r);
    if (tag >> 28 == T_NULL) return NULL;
    uint32_t len = tag & 0xfffffff;
    if (tag >> 28 != T_STRING || (size_t) (r->end - r->p) < len) { r->ok = 0; return NULL; }
    char *s = dup_n((const char *) r->p, len);
    r->p += len;
    return s;
}

static int64_t rd_int64(reader_t *r) {
    uint32_t tag = rd_u32(r);
    if (tag >> 28 != T_INT64 || r->end - r->p < 8) { r->ok = 0; return 0; }
    uint64_t v = 0;
    for (int i = 7; i >= 0; i--) v = v << 8 | r->p[i];
    r->p += 8;
    return (int64_t) v;
}

static void wr_u32(buf_t *b, uint32_t v) {
    uint8_t x[4] = {(uint8_t) v, (uint8_t) (v >> 8), (uint8_t) (v >> 16), (uint8_t) (v >> 24)};
    buf_put(b, x, 4);
}

static void wr_int(buf_t *b, int32_t v) { wr_u32(b, (uint32_t) T_INT << 28); wr_u32(b, (uint32_t) v); }

static void wr_string(buf_t *b, const char *s) {
    size_t n = strlen(s);
    wr_u32(b, (uint32_t) T_STRING << 28 | (uint32_t) n);
    buf_put(b, s, n);
}

/* Java never frees this reply, so each thread keeps and reuses its own buffer */
static __thread buf_t reply;

uint8_t *UnisqlTransformInternel(const uint8_t *in) {
    reader_t r = {in, in + 8, 1};
    uint32_t version = rd_u32(&r);
    uint32_t total = rd_u32(&r);
    char *sql = NULL, *biz = NULL;
    const char *state = STATE_SUCCESS, *message = "";
    if (version != PROTOCOL_VERSION || total < 8) {
        state = STATE_PARSE_ERROR;
        message = "request version or length mismatch";
    } else {
        r.end = in + total;
        rd_int(&r); /* source dialect code */
        rd_int(&r); /* target dialect code */
        rd_int(&r); /* mode */
        sql = rd_string(&r);
        biz = rd_string(&r);
        rd_int64(&r); /* session id */
        if (!r.ok || sql == NULL) {
            state = STATE_PARSE_ERROR;
            message = "malformed request";
        } else if (blank(sql) || unbalanced(sql)) {
            state = STATE_PARSE_ERROR;
            message = "syntax error: empty statement or unbalanced quotes/parentheses";
        }
    }
    char type[32] = "";
    if (sql) first_keyword(sql, type, sizeof type);
    reply.len = 0;
    wr_u32(&reply, PROTOCOL_VERSION);
    wr_u32(&reply, 0);
    wr_string(&reply, state);
    wr_string(&reply, strcmp(state, STATE_SUCCESS) == 0 ? sql : "");
    wr_string(&reply, message);
    wr_int(&reply, 0); /* autoIncrementColumnIndex */
    wr_int(&reply, 0); /* columnCountSum */
    wr_string(&reply, ""); /* before */
    wr_string(&reply, ""); /* after */
    wr_string(&reply, type);
    wr_u32(&reply, (uint32_t) T_INT_ARRAY << 28); /* bindVariableOrder: unchanged order */
    wr_u32(&reply, (uint32_t) T_BOOL << 28);
    buf_put(&reply, "\0", 1); /* dontCache = false */
    uint32_t len = (uint32_t) reply.len;
    memcpy(reply.data + 4, (uint8_t[4]) {(uint8_t) len, (uint8_t) (len >> 8), (uint8_t) (len >> 16), (uint8_t) (len >> 24)}, 4);
    free(sql);
    free(biz);
    return (uint8_t *) reply.data;
}

/* ---------- text protocol (VariableParameter.encode / ReturnParameter.decode) ---------- */
static int hexval(int c) {
    if (c >= '0' && c <= '9') return c - '0';
    c = toupper(c);
    return c >= 'A' && c <= 'F' ? c - 'A' + 10 : -1;
}

/* java.net.URLDecoder */
static char *url_decode(const char *s, size_t n) {
    char *out = malloc(n + 1);
    size_t j = 0;
    for (size_t i = 0; i < n; i++) {
        if (s[i] == '+') {
            out[j++] = ' ';
        } else if (s[i] == '%' && i + 2 < n && hexval(s[i + 1]) >= 0 && hexval(s[i + 2]) >= 0) {
            out[j++] = (char) (hexval(s[i + 1]) << 4 | hexval(s[i + 2]));
            i += 2;
        } else {
            out[j++] = s[i];
        }
    }
    out[j] = '\0';
    return out;
}

/* java.net.URLEncoder (UTF-8 bytes) */
static void url_encode(buf_t *b, const char *s) {
    static const char *hex = "0123456789ABCDEF";
    for (const unsigned char *p = (const unsigned char *) s; *p; p++) {
        if (isalnum(*p) || *p == '.' || *p == '-' || *p == '*' || *p == '_') {
            buf_put(b, p, 1);
        } else if (*p == ' ') {
            buf_str(b, "+");
        } else {
            char x[3] = {'%', hex[*p >> 4], hex[*p & 15]};
            buf_put(b, x, 3);
        }
    }
}

typedef struct {
    int src, tgt;
    char *sql, *biz;
    int ok;
} text_req_t;

/* "%2d src %2d tgt mode %8d len sql %8d len biz session" */
static text_req_t parse_text(const char *in) {
    text_req_t q = {0};
    size_t n = strlen(in);
    char num[9];
    if (n < 5) return q;
    memcpy(num, in, 2); num[2] = 0; q.src = atoi(num);
    memcpy(num, in + 2, 2); num[2] = 0; q.tgt = atoi(num);
    size_t i = 4;
    while (i < n && isdigit((unsigned char) in[i]) && i < 5) i++; /* one-digit mode */
    if (i + 8 > n) return q;
    memcpy(num, in + i, 8); num[8] = 0;
    size_t len = (size_t) atol(num);
    i += 8;
    if (i + len > n) return q;
    q.sql = url_decode(in + i, len);
    i += len;
    if (i + 8 > n) return q;
    memcpy(num, in + i, 8); num[8] = 0;
    len = (size_t) atol(num);
    i += 8;
    if (i + len > n) return q;
    q.biz = url_decode(in + i, len);
    q.ok = 1;
    return q;
}

static void free_text(text_req_t *q) { free(q->sql); free(q->biz); }

/* "%2d len state, %8d len sql, %8d len message, %2d autoInc, %2d colCount, %8d before, %8d after, %2d sqlType" */
static char *text_reply(const char *state, const char *sql, const char *message, const char *before,
                        const char *after, const char *type) {
    buf_t b = {0}, enc = {0};
    buf_fmt(&b, "%2ld", (long) strlen(state));
    buf_str(&b, state);
    const char *parts[] = {sql, message};
    for (int k = 0; k < 2; k++) {
        enc.len = 0;
        buf_str(&enc, "");
        url_encode(&enc, parts[k] ? parts[k] : "");
        buf_fmt(&b, "%8ld", (long) enc.len);
        buf_str(&b, enc.data);
    }
    buf_fmt(&b, "%2ld", 0L);
    buf_fmt(&b, "%2ld", 0L);
    const char *qa[] = {before, after};
    for (int k = 0; k < 2; k++) {
        enc.len = 0;
        buf_str(&enc, "");
        url_encode(&enc, qa[k] ? qa[k] : "");
        buf_fmt(&b, "%8ld", (long) enc.len);
        buf_str(&b, enc.data);
    }
    enc.len = 0;
    buf_str(&enc, "");
    url_encode(&enc, type);
    buf_fmt(&b, "%2ld", (long) enc.len);
    buf_str(&b, enc.data);
    free(enc.data);
    return b.data;
}

static int text_request_bad(text_req_t *q) {
    return !q->ok || blank(q->sql) || unbalanced(q->sql);
}

char *UnisqlIdentifySQLType(const char *in) {
    text_req_t q = parse_text(in);
    char *out;
    if (text_request_bad(&q)) {
        out = text_reply(STATE_PARSE_ERROR, "", "syntax error: empty statement or unbalanced quotes/parentheses", NULL, NULL, "");
    } else {
        char type[32];
        first_keyword(q.sql, type, sizeof type);
        out = text_reply(STATE_SUCCESS, q.sql, "", NULL, NULL, type);
    }
    free_text(&q);
    return out;
}

char *GetDqlByDml(const char *in) {
    text_req_t q = parse_text(in);
    char *out;
    char type[32] = "";
    if (q.ok) first_keyword(q.sql, type, sizeof type);
    char *dql = !text_request_bad(&q) && is_dml(type) ? dql_of(q.sql, type) : NULL;
    if (dql == NULL) {
        out = text_reply(STATE_PARSE_ERROR, "", "not a DML statement the stand-in can read", NULL, NULL, type);
    } else {
        out = text_reply(STATE_SUCCESS, q.sql, "", dql, dql, type);
        free(dql);
    }
    free_text(&q);
    return out;
}

char *GetTableName(const char *in) {
    text_req_t q = parse_text(in);
    char *out;
    if (text_request_bad(&q)) {
        out = dup_s("");
    } else {
        char type[32];
        first_keyword(q.sql, type, sizeof type);
        out = table_of(q.sql, type);
    }
    free_text(&q);
    return out;
}

char *CheckCompatibleScanSql(const char *in) {
    text_req_t q = parse_text(in);
    char *out = text_request_bad(&q) ? json_reply(STATE_PARSE_ERROR, "syntax error") : json_reply(STATE_SUCCESS, "");
    free_text(&q);
    return out;
}

/* the identity transform serves every DbType (codes 1-25) as a target of the two source dialects */
char *UnisqlGetSupportTargetDbList(void) {
    static const char *targets =
        "LIGHTDB_MYSQL,LIGHTDB_ORACLE,LIGHTDB_POSTGRESQL,DM,MYSQL,TDSQL_MYSQL,MYSQL_80,OCEAN_BASE_MYSQL,"
        "OCEAN_BASE_ORACLE,OPENGAUSS,ORACLE,POSTGRESQL,MITEREL_MYSQL,MITEREL_ORACLE,GAUSSDB_MYSQL,"
        "GAUSSDB_ORACLE,SQLSVR,TDSQL_PG_ORACLE,GAUSSDB500_ORACLE,SQLITE,LTMEMDB,ORACLE_19C,GAUSSDB_MYSQL_B,"
        "TDSQL_PG,OPENGAUSS_MYSQL";
    buf_t b = {0};
    buf_str(&b, "ORACLE:");
    buf_str(&b, targets);
    buf_str(&b, ";MYSQL:");
    buf_str(&b, targets);
    return b.data;
}
