// Stand-in for the video-chat app's backend (not available): the REST API that api.ApiService
// calls (app_config, register, block_user, call_config) and the WebSocket signalling relay that
// a2.CallSession uses. All state is in memory. Settings come from config.json beside this file,
// and from the environment: PORT (default 8080), BANNED_ANDROID_IDS (comma list, added to the
// file's list), STUN_SERVER (one url, replaces the file's list), DEMO_VIDEO (the demo video link).
// Start: PORT=8080 node stubs/server/server.js
const http = require('http');
const fs = require('fs');
const path = require('path');
const { WebSocketServer } = require('ws');

const config = JSON.parse(fs.readFileSync(path.join(__dirname, 'config.json'), 'utf8'));
const env = process.env;
const banned = new Set((config.banned_android_ids || [])
    .concat((env.BANNED_ANDROID_IDS || '').split(',').map((s) => s.trim()).filter(Boolean)));
const stunServers = env.STUN_SERVER ? [{ url: env.STUN_SERVER, unm: '', psw: '' }] : (config.stun_server || []);
const demoVideo = env.DEMO_VIDEO !== undefined ? env.DEMO_VIDEO : (config.demo_video || '');

const users = new Map();   // android id -> user id
const blocks = new Map();  // user id -> Set of user ids it blocked
let waiting = [];          // [{ userId, room }] users waiting for a partner
let roomCount = 0;

function blocked(a, b) {
    return (blocks.has(a) && blocks.get(a).has(b)) || (blocks.has(b) && blocks.get(b).has(a));
}

// Fields of a multipart/form-data body (text values only).
function parseMultipart(buf, contentType) {
    const fields = {};
    const m = /boundary=(?:"([^"]+)"|([^;]+))/.exec(contentType);
    if (!m) return fields;
    for (const part of buf.toString('utf8').split('--' + (m[1] || m[2]))) {
        const sep = part.indexOf('\r\n\r\n');
        const name = /name="([^"]*)"/.exec(part.slice(0, sep));
        if (sep >= 0 && name) fields[name[1]] = part.slice(sep + 4).replace(/\r\n$/, '');
    }
    return fields;
}

function parseBody(req, buf) {
    const type = req.headers['content-type'] || '';
    if (type.startsWith('multipart/form-data')) return parseMultipart(buf, type);
    return Object.fromEntries(new URLSearchParams(buf.toString('utf8')));
}

const routes = {
    '/app_config': () => config.app_config,
    '/register': (f) => {
        if (!users.has(f.android_id)) users.set(f.android_id, String(users.size + 1));
        return { id: users.get(f.android_id) };
    },
    '/block_user': (f) => {
        if (!blocks.has(f.user_id)) blocks.set(f.user_id, new Set());
        blocks.get(f.user_id).add(f.block_user_id);
        return { status: true, user_id: f.user_id, id: f.block_user_id };
    },
    '/call_config': (f) => {
        if (banned.has(f.android_id)) return { status: false, block_message: config.block_message };
        waiting = waiting.filter((w) => w.userId !== f.user_id);
        const partner = waiting.find((w) => !blocked(w.userId, f.user_id));
        let room;
        if (partner) {
            waiting = waiting.filter((w) => w !== partner);
            room = partner.room;
        } else {
            room = 'room' + (++roomCount);
            waiting.push({ userId: f.user_id, room: room });
        }
        return {
            status: true, room_id: room, user_id: f.user_id, id: f.user_id, stun_server: stunServers,
            video_status: demoVideo ? 1 : 0, demo_video: demoVideo, video_count: 0,
        };
    },
};

const server = http.createServer((req, res) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => {
        const route = req.method === 'POST' && routes[req.url.split('?')[0]];
        const fields = route ? parseBody(req, Buffer.concat(chunks)) : {};
        const status = route ? 200 : 404;
        const body = route ? JSON.stringify(route(fields)) : JSON.stringify({ error: 'not found' });
        console.log(`${req.method} ${req.url} ${JSON.stringify(fields)} -> ${status} ${body.slice(0, 200)}`);
        res.writeHead(status, { 'Content-Type': 'application/json' });
        res.end(body);
    });
});

// Signalling relay: rooms of at most two sockets.
const rooms = new Map(); // room -> Set of sockets

function leaveRoom(ws) {
    const members = rooms.get(ws.room);
    if (!members) return;
    members.delete(ws);
    for (const other of members) other.send(JSON.stringify({ type: 'peer_left' }));
    if (members.size === 0) rooms.delete(ws.room);
    console.log(`WS leave ${ws.room}`);
    ws.room = null;
}

new WebSocketServer({ server }).on('connection', (ws) => {
    ws.on('message', (data, isBinary) => {
        let msg = {};
        try { msg = JSON.parse(data.toString()); } catch (e) { /* not JSON: forwarded as is */ }
        if (msg.type === 'join') {
            leaveRoom(ws);
            const members = rooms.get(msg.room) || new Set();
            if (members.size >= 2) {
                ws.send(JSON.stringify({ type: 'full' }));
                console.log(`WS join ${msg.room} -> full`);
                return;
            }
            ws.send(JSON.stringify({ type: 'joined', room: msg.room, peers: members.size }));
            for (const other of members) other.send(JSON.stringify({ type: 'peer_joined' }));
            members.add(ws);
            rooms.set(msg.room, members);
            ws.room = msg.room;
            console.log(`WS join ${msg.room} -> peers ${members.size - 1}`);
        } else if (msg.type === 'leave') {
            leaveRoom(ws);
        } else if (rooms.has(ws.room)) {
            for (const other of rooms.get(ws.room)) {
                if (other !== ws) other.send(isBinary ? data : data.toString());
            }
        }
    });
    ws.on('close', () => leaveRoom(ws));
});

const port = Number(env.PORT || 8080);
server.listen(port, '127.0.0.1', () => console.log(`backend stand-in on http://127.0.0.1:${port}/`));
